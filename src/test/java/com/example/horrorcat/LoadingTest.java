/*
 * Starts the game through the harness and checks several things: registries, spawn rules and
 * creative tabs, the config file's round trip, and the lang command with its effect on names. It
 * also checks the glow of flesh in the stomach and that the built-in translation tables match the
 * language files. Config tests edit the TOML file in the temporary game directory and restart to
 * read the edits back.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.Gson;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacements;

import org.junit.jupiter.api.Test;

/** Issue 2: the mod loads through Main, registers its content, keeps its config and switches its language. */
class LoadingTest extends GameTest {

    private static Set<String> ids(Map<ResourceLocation, ?> registry) {
        // Only horrorcat ids are kept, reduced to their paths, so vanilla entries cannot change
        // the sets.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("horrorcat"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void registersBlocksEntitiesItemsSpawnRulesAndCreativeTabs() throws Exception {
        start();
        assertEquals(Set.of("flesh", "acid"), ids(BuiltInRegistries.BLOCK));
        assertEquals(Set.of("cat", "horror_cat", "vessel", "stomach_mob"), ids(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(Set.of("banana", "cat_heart", "flesh_chunk", "vessel_shard", "cat_claw", "flesh", "cat_spawn_egg",
                "horror_cat_spawn_egg", "vessel_spawn_egg", "stomach_mob_spawn_egg"), ids(BuiltInRegistries.ITEM));
        // Spawn rules must exist for exactly the cat and the Horror Cat; keys without a registry
        // id are skipped before comparing.
        assertEquals(Set.of("horrorcat:cat", "horrorcat:horror_cat"), SpawnPlacements.RULES.keySet().stream()
                .map(BuiltInRegistries::getKey).filter(id -> id != null).map(String::valueOf).collect(Collectors.toSet()));
        assertEquals(List.of("[creative] minecraft:building_blocks: horrorcat:flesh",
                "[creative] minecraft:combat: horrorcat:cat_claw",
                "[creative] minecraft:food_and_drinks: horrorcat:banana, horrorcat:cat_heart, horrorcat:flesh_chunk",
                "[creative] minecraft:ingredients: horrorcat:vessel_shard",
                "[creative] minecraft:spawn_eggs: horrorcat:cat_spawn_egg, horrorcat:horror_cat_spawn_egg, "
                        + "horrorcat:vessel_spawn_egg, horrorcat:stomach_mob_spawn_egg"), run("creative"));

        // Each type is created with its attributes (a type without them could not be spawned).
        run("gamemode creative");
        // All four eggs hatch at 0.5 64 2.5, two blocks in front of the player at the world spawn.
        // status must list each mob at full health.
        for (String mob : List.of("cat", "horror_cat", "vessel", "stomach_mob")) run("give " + mob + "_spawn_egg", "use");
        String status = String.join("\n", run("status"));
        for (String s : List.of("Cat\" at 0.50 64.00 2.50, health 30.0/30.0", "Horror Cat\" at 0.50 64.00 2.50, health 300.0/300.0",
                "Vessel\" at 0.50 64.00 2.50, health 40.0/40.0", "Stomach Parasite\" at 0.50 64.00 2.50, health 6.0/6.0"))
            assertTrue(status.contains(s), () -> s + " in " + status);
    }

    @Test
    void configFileIsWrittenReadAndCorrected() throws Exception {
        start();
        Path file = dir.resolve("config/horrorcat-common.toml");
        List<String> lines = Files.readAllLines(file);
        // The written file has one comment line per entry: nine lines starting "# " for nine
        // entries.
        assertEquals(9, lines.stream().filter(l -> l.startsWith("# ")).count(), lines::toString);
        for (String entry : List.of("language = \"AUTO\"", "welcomeMessage = true", "bossRegenCombat = 0.3",
                "bossRegenIdle = 1.5", "bossLifesteal = 1.0", "catRegenSeconds = 5", "swallowEnabled = true",
                "stomachStageCount = 6", "parkourCrumble = true"))
            assertTrue(lines.contains(entry), () -> entry + " in " + lines);
        assertTrue(lines.contains("# How many stages the stomach has (1-6). Each stage is harder; the last one gives "
                + "the reward. Stage 6 is the acid parkour"), lines::toString);

        // Edited values are read at the next start; a value out of its range or enum goes back to the default.
        Files.writeString(file, Files.readString(file).replace("welcomeMessage = true", "welcomeMessage = false")
                .replace("catRegenSeconds = 5", "catRegenSeconds = 30").replace("stomachStageCount = 6", "stomachStageCount = 9")
                .replace("\"AUTO\"", "\"DE\""));
        // Restarting reads the edits. welcomeMessage false hides the welcome, and 30 for
        // catRegenSeconds is kept. stomachStageCount 9 falls back to 6, and the corrected 6 is
        // written back to the file. The unknown language DE falls back to AUTO.
        start();
        assertFalse(String.join("\n", game.shown()).contains("Welcome"), game.shown()::toString);
        List<String> config = run("config");
        assertShown(config, "[config] Normal cat: 1 HP every N seconds: 30");
        assertShown(config, "[config] How many stomach stages (1-6; 6 = with the parkour): 6");
        assertShown(config, "[config] Mod language (auto = follow game language): AUTO");
        assertShown(run("/horrorcat stomach"), "[chat] You were swallowed! The stomach has 6 stages. "
                + "Break every vessel of a stage to move on.");
        assertTrue(Files.readAllLines(file).contains("stomachStageCount = 6"));
    }

    @Test
    void langCommandAnswersSavesAndSwitchesMessages() throws Exception {
        start();
        // Op level 0 is enough for the lang subcommand, which answers in the language just chosen
        // and saves it to the config.
        run("op 0");
        assertEquals(List.of("[chat] Mod language: EN"), run("/horrorcat lang en"));
        assertTrue(Files.readAllLines(dir.resolve("config/horrorcat-common.toml")).contains("language = \"EN\""));
        assertEquals(List.of("[chat] Язык мода: RU"), run("/horrorcat lang ru"));
        assertShown(run("give banana"), "[chat] Gave 1 [Банан] to Dev");
        // An unknown language code and an unknown subcommand are both rejected by the command
        // parser with its standard two error lines.
        assertEquals(List.of("[error] Incorrect argument for command", "[error] ...rcat lang xx<--[HERE]"),
                run("/horrorcat lang xx"));
        assertEquals(List.of("[error] Incorrect argument for command", "[error] horrorcat nothing<--[HERE]"),
                run("/horrorcat nothing"));
        // AUTO: the client's language file decides (the Russian text is only the fallback).
        assertEquals(List.of("[chat] Mod language: AUTO"), run("/horrorcat lang auto"));
        // With AUTO, an en_us client shows the English name and a ru_ru restart shows the Russian
        // one.
        assertShown(run("give banana"), "[chat] Gave 1 [Banana] to Dev");
        start("ru_ru");
        assertShown(run("give banana"), "[chat] Gave 1 [Банан] to Dev");
        // EN is forced on a Russian client too.
        assertEquals(List.of("[chat] Mod language: EN"), run("/horrorcat lang en"));
        // Forcing EN shows English even on the Russian client.
        assertShown(run("give banana"), "[chat] Gave 1 [Banana] to Dev");
    }

    @Test
    void fleshGlowsOnlyWhereAFaceIsExposed() throws Exception {
        start();
        run("/horrorcat stomach");
        int glowing = 0, dark = 0;
        // Scans the stomach column at x -16, z 0. Any face property set to true marks an exposed
        // block, which must glow at 7; all false must give 0, and both kinds must occur.
        for (int y = 0; y < 80; y++) {
            String b = run("block -16 " + y + " 0").get(0);
            if (!b.contains("horrorcat:flesh")) continue;
            boolean exposed = b.contains("=true");
            assertTrue(b.endsWith(exposed ? "light 7" : "light 0"), b);
            if (exposed) glowing++; else dark++;
        }
        assertTrue(glowing > 0 && dark > 0, glowing + " glowing, " + dark + " dark");
    }

    /** The forced RU/EN tables say what the language files say, with the same placeholders. */
    @Test
    @SuppressWarnings("unchecked")
    void forcedTablesMatchTheLanguageFiles() throws Exception {
        start();
        for (String code : List.of("en_us", "ru_ru")) {
            run("/horrorcat lang " + code.substring(0, 2));
            Map<String, String> file = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream(
                    "/assets/horrorcat/lang/" + code + ".json"), StandardCharsets.UTF_8), Map.class);
            // Each language-file entry, with every %s replaced by "#", must equal Lang.tr given
            // "#" twice, which fills up to two placeholders. The lang command first forces the
            // table named by the code's first two letters.
            file.forEach((key, text) -> assertEquals(text.replace("%s", "#"), Lang.tr(key, "#", "#").getString(), key));
        }
    }
}
