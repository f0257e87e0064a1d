// Stand-in for Minecraft 1.21.1: packed overlay coordinates (white flash in the low half, red tint in the high).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
