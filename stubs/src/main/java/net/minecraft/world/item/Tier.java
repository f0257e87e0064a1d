// Stand-in for Minecraft 1.21.1: a tool material.
package net.minecraft.world.item;

public interface Tier {
    float getAttackDamageBonus();
}
