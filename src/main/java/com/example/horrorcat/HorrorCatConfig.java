/*
 * Builds the mod's common config spec in a static initializer and exposes one typed getter per
 * value. Each getter reads the live ModConfigSpec value and returns a hard-coded fallback if the
 * read throws a RuntimeException. Every fallback equals the default given to the builder, so a
 * value read before and after loading agrees unless the file changes it. HorrorCatMod registers
 * SPEC as a COMMON config.
 */
package com.example.horrorcat;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Конфиг мода (common). */
public final class HorrorCatConfig {
    /** Язык интерфейса: AUTO — следует языку игры, или принудительно RU/EN. */
    public enum Language { AUTO, RU, EN }

    /**
     * Assigned last in the static block, after all nine define calls, so build() captures every
     * value.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<Language> LANGUAGE;

    public static final ModConfigSpec.BooleanValue WELCOME_MESSAGE;
    public static final ModConfigSpec.DoubleValue BOSS_REGEN_COMBAT;
    public static final ModConfigSpec.DoubleValue BOSS_REGEN_IDLE;
    public static final ModConfigSpec.DoubleValue BOSS_LIFESTEAL;
    public static final ModConfigSpec.IntValue CAT_REGEN_SECONDS;
    public static final ModConfigSpec.BooleanValue SWALLOW_ENABLED;
    public static final ModConfigSpec.IntValue STOMACH_STAGES;
    public static final ModConfigSpec.BooleanValue PARKOUR_CRUMBLE;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // The key strings are the entry names in the config file; renaming one makes existing
        // files lose their setting for it and fall back to the default.
        LANGUAGE = b.comment("Mod language: AUTO = follow the game language, RU = Russian, EN = English")
                .defineEnum("language", Language.AUTO);
        WELCOME_MESSAGE = b.comment("Show a welcome message when a player enters a new world for the first time")
                .define("welcomeMessage", true);
        BOSS_REGEN_COMBAT = b.comment("Horror Cat: HP regenerated per second while it is being fought (0 = none)")
                .defineInRange("bossRegenCombat", 0.3D, 0D, 100D);
        BOSS_REGEN_IDLE = b.comment("Horror Cat: HP regenerated per second after it was not hit for 10 seconds")
                .defineInRange("bossRegenIdle", 1.5D, 0D, 100D);
        BOSS_LIFESTEAL = b.comment("Horror Cat: HP healed by each of its hits (doubled in phase 3, 0 = none)")
                .defineInRange("bossLifesteal", 1.0D, 0D, 50D);
        CAT_REGEN_SECONDS = b.comment("Normal cat: one HP is regenerated every N seconds")
                .defineInRange("catRegenSeconds", 5, 1, 600);
        SWALLOW_ENABLED = b.comment("After the Horror Cat dies it turns back into a cat and swallows the player into the stomach")
                .define("swallowEnabled", true);
        // With the range 1–6 and the fallback 6 in stomachStages(), callers always get a stage
        // count from 1 to 6.
        STOMACH_STAGES = b.comment("How many stages the stomach has (1-6). Each stage is harder; the last one gives the reward. Stage 6 is the acid parkour")
                .defineInRange("stomachStageCount", 6, 1, 6);
        PARKOUR_CRUMBLE = b.comment("Stage 6 parkour: platforms of the last section crumble 1.2 seconds after you step on them")
                .define("parkourCrumble", true);
        SPEC = b.build();
    }

    private HorrorCatConfig() {}

    /** Текущий язык: явное значение конфига (RU/EN) или AUTO (язык игры). */
    public static Language language() {
        // Any RuntimeException from get() yields AUTO, the same value as the builder default.
        try { return LANGUAGE.get(); } catch (RuntimeException ex) { return Language.AUTO; }
    }

    public static double bossRegenCombat() { return safe(BOSS_REGEN_COMBAT, 0.3D); }
    public static double bossRegenIdle() { return safe(BOSS_REGEN_IDLE, 1.5D); }
    public static double bossLifesteal() { return safe(BOSS_LIFESTEAL, 1.0D); }
    /**
     * Never returns zero, because the range starts at 1 and the fallback is 5.
     */
    public static int catRegenSeconds() {
        try { return CAT_REGEN_SECONDS.get(); } catch (RuntimeException ex) { return 5; }
    }

    public static int stomachStages() {
        try { return STOMACH_STAGES.get(); } catch (RuntimeException ex) { return 6; }
    }

    /** Крошится ли кислотный паркур 6-й стадии под ногами игрока. */
    public static boolean parkourCrumble() {
        try { return PARKOUR_CRUMBLE.get(); } catch (RuntimeException ex) { return true; }
    }

    /** Проглатывание игрока после смерти Horror Cat. */
    public static boolean swallowEnabled() {
        try { return SWALLOW_ENABLED.get(); } catch (RuntimeException ex) { return true; }
    }

    /** До init конфиг ещё не загружен — отдаём дефолт. */
    private static double safe(ModConfigSpec.DoubleValue v, double def) {
        try { return v.get(); } catch (RuntimeException ex) { return def; }
    }

    /**
     * Falls back to true, matching the builder default for welcomeMessage.
     */
    public static boolean welcome() {
        try { return WELCOME_MESSAGE.get(); } catch (RuntimeException ex) { return true; }
    }
}
