// Stand-in for Minecraft 1.21.1: a block's sounds (no sound is played here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType SLIME_BLOCK = new SoundType();
}
