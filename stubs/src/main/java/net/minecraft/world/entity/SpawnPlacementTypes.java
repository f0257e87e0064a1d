// Stand-in for Minecraft 1.21.1: the spawn placement types the mod names.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};

    private SpawnPlacementTypes() {}
}
