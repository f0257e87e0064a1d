/*
 * Runs only on the client, on the mod event bus, and binds each of the four mod entity types to an
 * ObjMobRenderer that draws an .obj model. Anonymous subclasses override that renderer's hooks:
 * scaleMultiplier, pulseAmount and pulseSpeed for size and breathing, bodyYaw for facing, and
 * renderExtras for added geometry. Model and texture paths are resolved in the horrorcat
 * namespace.
 */
package com.example.horrorcat.client;

import com.example.horrorcat.HorrorCatRegistry;
import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.VesselEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "horrorcat", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Builds a ResourceLocation in the horrorcat namespace from a path inside the mod's assets.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("horrorcat", path);
    }

    /**
     * Both cat entity types share this model. The normal cat picks its texture per frame from its
     * stage.
     */
    private static final ResourceLocation MODEL = rl("models/entity/cat.obj");
    private static final ResourceLocation GOOD_TEX = rl("textures/entity/cat.png");
    private static final ResourceLocation HORROR_TEX = rl("textures/entity/cat_horror.png");

    /**
     * This model and texture pair is used by the vessel renderer. The 02 pair below is used by the
     * stomach mob renderer.
     */
    private static final ResourceLocation VESSEL_MODEL = rl("models/entity/01.obj");
    private static final ResourceLocation VESSEL_TEX = rl("textures/entity/01.png");
    private static final ResourceLocation MOB_MODEL = rl("models/entity/02.obj");
    private static final ResourceLocation MOB_TEX = rl("textures/entity/02.png");

    /**
     * Fires once on the mod bus while the client sets up its entity renderers.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // Cat: horror texture from stage 2 on; swells as its mouth opens.
        e.registerEntityRenderer(HorrorCatRegistry.CAT, ctx -> new ObjMobRenderer<CatEntity>(ctx, MODEL,
                c -> c.getStage() >= 2 ? HORROR_TEX : GOOD_TEX) {
            @Override
            protected float scaleMultiplier(CatEntity c) {
                // The mouth value is divided by 20. A mouth of 0 gives a multiplier of 1.0, 10
                // gives 1.11, and 20 gives 1.22.
                return 1f + 0.22f * (c.getMouth() / 20f);
            }

            @Override
            protected float bodyYaw(CatEntity c, float pt) {
                // While the mouth is open, the body turns with the head
                return c.getMouth() > 0
                        ? Mth.rotLerp(pt, c.yHeadRotO, c.yHeadRot)
                        : super.bodyYaw(c, pt);
            }

            // ObjMobRenderer calls this hook after its scale, yaw and breathing transforms but
            // before popPose. The maw therefore grows, turns and pulses together with the body.
            @Override
            protected void renderExtras(CatEntity c, PoseStack ps,
                                        MultiBufferSource buffers, int light, float pt) {
                // Draw the maw, sized by how far the mouth is open
                MawRenderer.render(ps, buffers, GOOD_TEX, light, c.getMouth());
            }
        });
        // Horror cat: same model, always the horror texture
        e.registerEntityRenderer(HorrorCatRegistry.HORROR_CAT, ctx -> new ObjMobRenderer<>(ctx, MODEL, HORROR_TEX));

        // Vessel: scaled by its own size, with a stronger and faster pulse
        e.registerEntityRenderer(HorrorCatRegistry.VESSEL, ctx -> new ObjMobRenderer<VesselEntity>(ctx, VESSEL_MODEL, v -> VESSEL_TEX, 1.0f) {
            @Override
            protected float scaleMultiplier(VesselEntity v) {
                // Replaces the default multiplier of 1.0 with the vessel's own scale value. This
                // line sets the vessel's model size; its shadow radius comes from the separate
                // 1.0f constructor argument.
                return v.getScale();
            }

            @Override
            protected float pulseAmount(VesselEntity v) {
                // The breathing stretch on height becomes plus or minus 6%, against the default
                // 2%.
                return 0.06f;
            }

            @Override
            protected float pulseSpeed(VesselEntity v) {
                // At 0.35 radians per tick, one breath lasts about 18 ticks, against about 52
                // ticks at the default 0.12.
                return 0.35f;
            }
        });
        // Stomach mob: smaller shadow
        e.registerEntityRenderer(HorrorCatRegistry.STOMACH_MOB, ctx -> new ObjMobRenderer<>(ctx, MOB_MODEL, m -> MOB_TEX, 0.5f));
    }
}
