// Stand-in for Minecraft 1.21.1: a tame animal targets whoever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

public class OwnerHurtByTargetGoal extends Goal {
    private final TamableAnimal animal;
    private int seen;

    public OwnerHurtByTargetGoal(TamableAnimal animal) { this.animal = animal; }

    @Override
    public void tick() {
        LivingEntity owner = animal.getOwner();
        if (!animal.isTame() || owner == null || owner.getLastHurtByMobTimestamp() == seen) return;
        seen = owner.getLastHurtByMobTimestamp();
        LivingEntity a = owner.getLastHurtByMob();
        // Unlike the game, no canAttack or wantsToAttack check is made here.
        if (a != null && a != animal && a.isAlive()) animal.setTarget(a);
    }
}
