// Stand-in for Minecraft 1.21.1: walks to the target and hits it, at most once a second, within about two blocks.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public void tick() {
        if (cooldown > 0) cooldown--;
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive() || t.level() != mob.level() || !mob.canAttack(t)) return;
        double d = mob.distanceTo(t);
        if (d > 1.5) mob.getNavigation().moveTo(t, speed);
        if (d <= 2.0 + mob.getBbWidth() / 2 && cooldown <= 0) {
            cooldown = 20;
            mob.doHurtTarget(t);
        }
    }
}
