// Stand-in for Minecraft 1.21.1: the effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of("slowness"), REGENERATION = of("regeneration"),
            ABSORPTION = of("absorption"), HUNGER = of("hunger"), DARKNESS = of("darkness"), WEAKNESS = of("weakness"),
            BLINDNESS = of("blindness"), CONFUSION = of("nausea"), LEVITATION = of("levitation"),
            SLOW_FALLING = of("slow_falling");

    private MobEffects() {}

    /**
     * Makes direct holders that belong to no registry, unlike Minecraft, whose effects are
     * registered reference holders.
     */
    private static Holder<MobEffect> of(String name) { return Holder.direct(new MobEffect("minecraft:" + name)); }
}
