// Stand-in for Minecraft 1.21.1: only the hurt tint of living entities.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer {
    /** Red while hurt or dying; whiteness 0..1 adds a white flash. */
    public static int getOverlayCoords(LivingEntity entity, float whiteness) {
        boolean red = entity.hurtTime > 0 || entity.deathTime > 0;
        return (red ? 3 : 10) << 16 | (int) (whiteness * 15.0F);
    }
}
