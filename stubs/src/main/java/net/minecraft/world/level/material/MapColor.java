// Stand-in for Minecraft 1.21.1: a block's colour on maps (not drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor COLOR_RED = new MapColor(), COLOR_LIGHT_GREEN = new MapColor();
}
