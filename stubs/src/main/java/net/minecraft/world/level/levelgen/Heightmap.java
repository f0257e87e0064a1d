// Stand-in for Minecraft 1.21.1: heightmap kinds; every kind scans down for the first colliding block here.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, WORLD_SURFACE }
}
