// Stand-in for Minecraft 1.21.1: targets the nearest attackable entity of a class within the follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;

    /**
     * mustSee is ignored, so unseen targets are chosen; the game also searches only at random
     * intervals.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public void tick() {
        LivingEntity cur = mob.getTarget();
        if (cur != null && cur.isAlive() && mob.canAttack(cur)) return;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        mob.setTarget(mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> e != mob && e.isAlive() && mob.canAttack(e) && mob.distanceTo(e) <= range)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null));
    }
}
