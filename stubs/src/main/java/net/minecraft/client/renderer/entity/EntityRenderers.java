// Stand-in for Minecraft 1.21.1: the entity renderers by type, and the console's frame that counts vertices.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Keeps renderer providers by entity type and draws a console frame into buffers that only count
 * vertices per texture, giving one text line per entity.
 */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    private EntityRenderers() {}

    public static void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    public static void clear() {
        PROVIDERS.clear();
        RENDERERS.clear();
    }

    /** Draws one frame; a line per entity: type, renderer, texture and the vertices drawn per texture. */
    @SuppressWarnings("unchecked")
    public static List<String> renderFrame(List<? extends Entity> entities) {
        List<String> lines = new ArrayList<>();
        for (Entity e : entities) {
            EntityType<?> type = e.getType();
            EntityRendererProvider<?> provider = PROVIDERS.get(type);
            if (provider == null) {
                lines.add(type + " no renderer");
                continue;
            }
            // Renderers are built on first draw, whereas the game builds them all when resources
            // load.
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) RENDERERS.computeIfAbsent(type,
                    t -> provider.create(new EntityRendererProvider.Context()));
            Map<ResourceLocation, int[]> counts = new LinkedHashMap<>();
            MultiBufferSource buffers = rt -> new Counter(counts.computeIfAbsent(rt.texture(), k -> new int[1]));
            r.render(e, e.getYRot(), 1.0F, new PoseStack(), buffers, 0xF000F0);
            String name = r.getClass().getName();
            StringBuilder sb = new StringBuilder().append(type).append(' ').append(name.substring(name.lastIndexOf('.') + 1))
                    .append(" texture ").append(r.getTextureLocation(e));
            counts.forEach((tex, n) -> sb.append("; ").append(tex).append(": ").append(n[0]).append(" vertices"));
            lines.add(sb.toString());
        }
        return lines;
    }

    /** Counts one vertex per addVertex; the rest of a vertex is ignored. */
    private record Counter(int[] n) implements VertexConsumer {
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { n[0]++; return this; }
        public VertexConsumer setColor(int argb) { return this; }
        public VertexConsumer setUv(float u, float v) { return this; }
        public VertexConsumer setOverlay(int overlay) { return this; }
        public VertexConsumer setLight(int light) { return this; }
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    }
}
