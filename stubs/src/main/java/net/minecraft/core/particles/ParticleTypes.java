// Stand-in for Minecraft 1.21.1: the particles the mod sends (none are drawn here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Unregistered here, unlike Minecraft, where each particle type has a registry id.
     */
    public static final SimpleParticleType HEART = new SimpleParticleType(),
            SOUL = new SimpleParticleType(),
            SOUL_FIRE_FLAME = new SimpleParticleType(),
            SCULK_SOUL = new SimpleParticleType(),
            SONIC_BOOM = new SimpleParticleType(),
            CRIMSON_SPORE = new SimpleParticleType(),
            DAMAGE_INDICATOR = new SimpleParticleType(),
            END_ROD = new SimpleParticleType(),
            PORTAL = new SimpleParticleType(),
            HAPPY_VILLAGER = new SimpleParticleType(),
            POOF = new SimpleParticleType(),
            SMOKE = new SimpleParticleType();

    private ParticleTypes() {}
}
