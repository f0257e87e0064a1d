// Stand-in for Minecraft 1.21.1: where a natural spawn may stand.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
