package com.example.horrorcat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

/**
 * Renders a mob from an .obj model, scaled by SCALE times an overridable per-entity
 * multiplier, with a walk bob, a sideways sway and a breathing pulse.
 */
public class ObjMobRenderer<T extends Mob> extends EntityRenderer<T> {

    private final ResourceLocation modelLocation;
    private final Function<T, ResourceLocation> textureFn;
    /**
     * The model loads on first render, not in the constructor, then is reused for every entity. If
     * the load throws, the field stays null and the next frame tries again.
     */
    private ObjModel model;

    public ObjMobRenderer(EntityRendererProvider.Context ctx, ResourceLocation modelLocation, ResourceLocation texture) {
        this(ctx, modelLocation, e -> texture);
    }

    public ObjMobRenderer(EntityRendererProvider.Context ctx, ResourceLocation modelLocation, Function<T, ResourceLocation> textureFn) {
        this(ctx, modelLocation, textureFn, 0.7f);
    }

    public ObjMobRenderer(EntityRendererProvider.Context ctx, ResourceLocation modelLocation,
                          Function<T, ResourceLocation> textureFn, float shadowRadius) {
        super(ctx);
        this.modelLocation = modelLocation;
        this.textureFn = textureFn;
        // This overwrites the shadow radius field of EntityRenderer. It must come after
        // super(ctx).
        this.shadowRadius = shadowRadius;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        if (model == null) model = ObjModel.load(modelLocation);

        // walk bob and sway: amplitude scales with the actual walk speed
        float animSpeed = Math.min(entity.walkAnimation.speed(partialTick), 1.0f);
        float animPos = entity.walkAnimation.position(partialTick);
        // Adding partialTick keeps the pulse smooth between ticks.
        float age = entity.tickCount + partialTick;
        // The absolute sine keeps the bob upward, at most 0.15 blocks at full walk speed. The
        // wiggle swings ±6°.
        float bob = Math.abs(Mth.sin(animPos * 0.6662f)) * 0.15f * animSpeed;
        float wiggle = Mth.cos(animPos * 0.6662f) * 6.0f * animSpeed;
        // breathing pulse, also while standing still
        float breathe = 1f + Mth.sin(age * pulseSpeed(entity)) * pulseAmount(entity);

        // Every transform up to popPose is local. super.render below runs with the untouched pose.
        ps.pushPose();
        // The translation comes before the scale, so the bob is in blocks, not model units.
        ps.translate(0, bob, 0);
        float yaw = bodyYaw(entity, partialTick);
        ps.mulPose(Axis.YP.rotationDegrees(-yaw + FRONT_YAW_OFFSET));
        ps.mulPose(Axis.ZP.rotationDegrees(wiggle));

        if (entity.deathTime > 0) {
            // The roll grows with the square root of time and reaches 90° once deathTime - 1 +
            // partialTick ≥ 12.5, about 13.5 ticks after death starts.
            float p = Math.min(Mth.sqrt(((entity.deathTime + partialTick - 1.0f) / 20.0f) * 1.6f), 1.0f);
            ps.mulPose(Axis.ZP.rotationDegrees(p * 90f)); // roll onto its side like a corpse
        }

        float sm = scaleMultiplier(entity);
        // breathing stretches only the height
        ps.scale(SCALE * sm, SCALE * sm * breathe, SCALE * sm);
        // This gives the red hurt and death tint. A whiteness of 0 adds no white flash.
        int overlay = LivingEntityRenderer.getOverlayCoords(entity, 0.0f);
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(textureFn.apply(entity)));
        PoseStack.Pose pose = ps.last();
        for (ObjModel.Vertex[] t : model.triangles) {
            put(vc, pose, t[0], overlay, light);
            put(vc, pose, t[1], overlay, light);
            put(vc, pose, t[2], overlay, light);
            put(vc, pose, t[2], overlay, light); // degenerate quad: the render type takes quads
        }
        // This runs inside the pushed pose, so extras get the scale, yaw, sway and death roll and
        // use model-space coordinates.
        renderExtras(entity, ps, buffers, light, partialTick);
        ps.popPose();
        super.render(entity, entityYaw, partialTick, ps, buffers, light);
    }

    private static void put(VertexConsumer vc, PoseStack.Pose pose, ObjModel.Vertex v, int overlay, int light) {
        vc.addVertex(pose, v.x(), v.y(), v.z())
                .setColor(-1) // no vertex tint
                .setUv(v.u(), v.v())
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, v.nx(), v.ny(), v.nz());
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // This must match the texture chosen in render, which uses the same function.
        return textureFn.apply(entity);
    }

    // Per-entity size multiplier on top of SCALE
    protected float scaleMultiplier(T entity) {
        return 1.0f;
    }

    // Breathing: breathe = 1 + sin(age*pulseSpeed)*pulseAmount
    protected float pulseAmount(T entity) {
        return 0.02f;
    }

    protected float pulseSpeed(T entity) {
        return 0.12f;
    }

    // Which way the body faces this frame (default: the interpolated body yaw)
    protected float bodyYaw(T entity, float partialTick) {
        return Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
    }

    // Hook for subclasses to draw extra geometry in model space
    protected void renderExtras(T entity, PoseStack ps, MultiBufferSource buffers, int light, float partialTick) {
    }

    // No extra heading offset for the model
    private static final float FRONT_YAW_OFFSET = 0.0f;

    /**
     * Model units become blocks at this ratio.
     */
    private static final float SCALE = 0.008f;
}
