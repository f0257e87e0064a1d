// Stand-in for Minecraft 1.21.1: makes the damage sources the mod and the stand-in deal.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource magic() { return new DamageSource(new DamageType("magic", false), null); }
    public DamageSource genericKill() { return new DamageSource(new DamageType("genericKill", true), null); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(new DamageType("mob", false), mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(new DamageType("player", false), player); }
}
