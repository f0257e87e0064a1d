// Stand-in for Minecraft 1.21.1: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Plain unregistered objects with no id here, unlike Minecraft's registered sound events.
     */
    public static final SoundEvent CAT_PURR = new SoundEvent(),
            CAT_HISS = new SoundEvent(),
            CAT_AMBIENT = new SoundEvent(),
            CAT_HURT = new SoundEvent(),
            CAT_DEATH = new SoundEvent(),
            ENDERMAN_STARE = new SoundEvent(),
            ENDERMAN_TELEPORT = new SoundEvent(),
            RAVAGER_ROAR = new SoundEvent(),
            PLAYER_BURP = new SoundEvent(),
            GHAST_SCREAM = new SoundEvent(),
            WARDEN_HEARTBEAT = new SoundEvent(),
            SLIME_SQUISH = new SoundEvent(),
            SLIME_HURT = new SoundEvent(),
            SLIME_DEATH = new SoundEvent(),
            SLIME_BLOCK_BREAK = new SoundEvent(),
            SPIDER_AMBIENT = new SoundEvent(),
            SPIDER_HURT = new SoundEvent(),
            SPIDER_DEATH = new SoundEvent(),
            LAVA_EXTINGUISH = new SoundEvent(),
            LAVA_AMBIENT = new SoundEvent(),
            BEACON_ACTIVATE = new SoundEvent(),
            AMETHYST_BLOCK_RESONATE = new SoundEvent();

    private SoundEvents() {}
}
