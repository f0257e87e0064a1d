// Stand-in for Minecraft 1.21.1: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private int seen;

    /**
     * Attackers of the given classes are still targeted here, unlike in the game.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) { this.mob = mob; }

    @Override
    public void tick() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == seen) return;
        seen = mob.getLastHurtByMobTimestamp();
        if (attacker.isAlive() && mob.canAttack(attacker)) mob.setTarget(attacker);
    }
}
