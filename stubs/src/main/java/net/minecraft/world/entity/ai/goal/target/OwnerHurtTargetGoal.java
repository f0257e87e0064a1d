// Stand-in for Minecraft 1.21.1: a tame animal targets whatever its owner last hurt.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

public class OwnerHurtTargetGoal extends Goal {
    private final TamableAnimal animal;
    private int seen;

    public OwnerHurtTargetGoal(TamableAnimal animal) { this.animal = animal; }

    @Override
    public void tick() {
        LivingEntity owner = animal.getOwner();
        if (!animal.isTame() || owner == null || owner.getLastHurtMobTimestamp() == seen) return;
        seen = owner.getLastHurtMobTimestamp();
        LivingEntity a = owner.getLastHurtMob();
        // Unlike the game, no canAttack or wantsToAttack check is made here.
        if (a != null && a != animal && a.isAlive()) animal.setTarget(a);
    }
}
