package com.example.horrorcat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the cat's open maw in model space: flat colored ovals plus four fangs,
 * sized by the mouth value (0..20). All vertices sample one fixed texel of the
 * given texture: pass the renderer's own texture.
 */
public final class MawRenderer {
    /**
     * Colour comes from each vertex's colour multiplied by this one texel. Changing the texture or
     * the texel changes every maw colour.
     */
    private static final float U = 0.3926F, V = 0.1992F; // fixed texel sampled for every vertex

    private MawRenderer() {
    }

    public static void render(PoseStack ps, MultiBufferSource buffers, ResourceLocation texture,
                              int light, int mouth) {
        // A closed mouth draws nothing, which also avoids zero-size geometry.
        if (mouth <= 0) return;
        // For example, mouth 10 gives open 0.5, rx 15 and ry 19.
        float open = mouth / 20f;
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(texture));
        PoseStack.Pose pose = ps.last();

        float cx = -3f;
        float top = 124f;
        float z = 40f;
        float rx = 30f * open;     // width grows with the mouth
        float ry = 38f * open;
        // At full open, cy = 124 - 38 = 86, and the disc spans y 48..124.
        float cy = top - ry;       // disc centred so its top stays at `top` as it grows

        // red throat
        disc(vc, pose, cx, cy, z, rx, ry, 0xFF701818, light);
        // darker centre
        disc(vc, pose, cx, cy - ry * 0.04f, z + 0.8f, rx * 0.8f, ry * 0.86f, 0xFF080000, light);
        // small inner oval
        disc(vc, pose, cx, cy - ry * 0.45f, z + 1.6f, rx * 0.38f, ry * 0.26f, 0xFFC04060, light);

        // four white fangs placed on the rim of the aperture
        float[] fang = {-0.62f, -0.30f, 0.30f, 0.62f};
        // Layers step toward +z (throat z, centre z + 0.8, fangs z + 1, inner oval z + 1.6) so
        // coplanar shapes don't flicker against each other.
        for (float f : fang) {
            float x = cx + rx * f;
            // This is the upper ellipse rim at offset f. For f = ±0.62 it gives cy + ry * 0.785,
            // and for f = ±0.30 it gives cy + ry * 0.954.
            float edge = cy + ry * (float) Math.sqrt(1f - f * f); // rim height at this x
            float half = 3.5f * open;
            // The tip sits 15 * open below the rim, so the fangs point down into the aperture and
            // grow with it.
            tri(vc, pose, x - half, edge, x + half, edge, x, edge - 15f * open, z + 1f, 0xFFFFFFFF, light);
        }
    }

    private static void disc(VertexConsumer vc, PoseStack.Pose pose, float cx, float cy, float z,
                             float rx, float ry, int color, int light) {
        // Each of the 20 slices is one triangle from the centre to two rim points, 18° apart.
        int segs = 20;
        for (int i = 0; i < segs; i++) {
            double a0 = i * (Math.PI * 2 / segs), a1 = (i + 1) * (Math.PI * 2 / segs);
            tri(vc, pose, cx, cy, cx + (float) Math.cos(a0) * rx, cy + (float) Math.sin(a0) * ry,
                    cx + (float) Math.cos(a1) * rx, cy + (float) Math.sin(a1) * ry, z, color, light);
        }
    }

    private static void tri(VertexConsumer vc, PoseStack.Pose pose, float x1, float y1, float x2, float y2,
                            float x3, float y3, float z, int color, int light) {
        vertex(vc, pose, x1, y1, z, color, light);
        vertex(vc, pose, x2, y2, z, color, light);
        vertex(vc, pose, x3, y3, z, color, light);
        vertex(vc, pose, x3, y3, z, color, light); // degenerate quad: the render type takes quads
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                               int color, int light) {
        vc.addVertex(pose, x, y, z).setColor(color).setUv(U, V)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, 0, 1);
    }
}
