// Stand-in for Minecraft 1.21.1: the fluid in a block; the stand-in's levels hold none.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() { return true; }
}
