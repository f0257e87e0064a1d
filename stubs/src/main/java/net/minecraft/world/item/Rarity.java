// Stand-in for Minecraft 1.21.1: an item's rarity (its name colour).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
