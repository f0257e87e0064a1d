// Stand-in for Minecraft 1.21.1: creates an entity renderer when the client loads its renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    /** What renderers are built with; nothing is needed here. */
    class Context {
    }
}
