// Stand-in for Minecraft 1.21.1: a tab of the creative inventory.
package net.minecraft.world.item;

public class CreativeModeTab {
}
