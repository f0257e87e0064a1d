/*
 * Tests the stomach dimension end to end through the console harness. It covers entering by
 * command or by the cat's swallow, the vessel stages with rewards and parasites, and contractions,
 * acid and darkness. It also covers the stage-6 acid ascent with attempts, checkpoints and
 * crumbling ledges, release to the saved point, the op-only debug commands, and saving. Helpers
 * read the stomach level and arena through Stomach and StomachRooms and drive the player with tp,
 * attack and tick. A last test checks the ascent layout directly.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrorcat.entity.StomachMobEntity;
import com.example.horrorcat.entity.VesselEntity;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The stomach: entering, the vessel stages, the acid ascent, the release and the debug commands. */
class StomachTest extends GameTest {
    /**
     * Teleports into the ascent's acid so that one attempt is lost.
     */
    static final String ACID_INTO = "tp 480.5 14 0.5";
    /**
     * A point at the end of the mouth, where the ascent counts as finished.
     */
    static final String MOUTH_END = "tp 517.5 82 0.5";
    static final String SWALLOWED = "[chat] You were swallowed! The stomach has %s stages. "
            + "Break every vessel of a stage to move on.";
    /**
     * Expected state of the crumbling ledge at 473 74 1: every face exposed, so it glows at 7.
     */
    static final String LEDGE_41 =
            "[block] horrorcat:flesh[down=true,east=true,north=true,south=true,up=true,west=true] light 7";

    ServerLevel stomach() {
        return game.server().getLevel(Stomach.DIM);
    }

    List<VesselEntity> vessels() {
        // Only living vessels inside the arena box count.
        return stomach().getEntitiesOfClass(VesselEntity.class, Stomach.arena(), v -> v.isAlive());
    }

    List<StomachMobEntity> parasites() {
        return stomach().getEntitiesOfClass(StomachMobEntity.class, Stomach.arena(), m -> m.isAlive());
    }

    /** Breaks every vessel of the stage with the Cat Claw, standing next to each. */
    List<String> breakVessels() {
        List<String> out = run("give cat_claw");
        // vessels() is read once before the loop, so only vessels alive at that moment are
        // visited.
        for (VesselEntity v : vessels()) {
            // Standing one block on the +z side keeps each vessel in reach; up to 20 Claw hits are
            // tried on each.
            out.addAll(run("tp " + v.getX() + " " + v.getY() + " " + (v.getZ() + 1)));
            for (int i = 0; i < 20 && v.isAlive(); i++) out.addAll(run("attack vessel"));
        }
        return out;
    }

    void assertAt(ResourceKey<Level> dim, double x, double y, double z) {
        ServerPlayer p = game.player();
        assertEquals(dim, p.level().dimension());
        assertEquals(x, p.getX(), 1e-6);
        assertEquals(y, p.getY(), 1e-6);
        assertEquals(z, p.getZ(), 1e-6);
    }

    /** Loses attempts by stepping into the acid; returns what was shown. */
    List<String> loseAttempts(int n) {
        List<String> out = new ArrayList<>();
        // Five ticks after each teleport let the acid count the loss.
        for (int i = 0; i < n; i++) out.addAll(run(ACID_INTO, "tick 5"));
        return out;
    }

    // ---- entering

    @Test
    void commandSwallowsIntoTheFleshThroatAndSavesTheReturnPoint() throws Exception {
        start();
        // At op level 0 the stomach subcommand is rejected and the player stays in the overworld.
        List<String> out = run("op 0", "/horrorcat stomach");
        assertShown(out, "[error] Incorrect argument for command");
        assertShown(out, "[error] horrorcat stomach<--[HERE]");
        assertEquals(Level.OVERWORLD, game.player().level().dimension());

        // With op 2, the player at 10 64 20 is swallowed and 16 ticks later stands at -16.5 40
        // 0.5, the first room's spawn.
        out = run("op 2", "tp 10 64 20", "/horrorcat stomach", "tick 16");
        assertShown(out, SWALLOWED.formatted(6));
        assertAt(Stomach.DIM, -16.5, 40, 0.5);
        // The block underfoot at -17 39 0 has only its top exposed and glows at 7; the block below
        // it is fully covered and dark.
        assertShown(run("block -17 39 0"),
                "[block] horrorcat:flesh[down=false,east=false,north=false,south=false,up=true,west=false] light 7");
        assertShown(run("block -17 38 0"),
                "[block] horrorcat:flesh[down=false,east=false,north=false,south=false,up=false,west=false] light 0");
        // Every block inside room 1's bounds is collected, to check that all six listed materials
        // were built.
        StomachRooms.Room r = StomachRooms.room(1);
        Set<Block> built = new HashSet<>();
        for (int x = r.minX; x <= r.maxX; x++)
            for (int y = r.minY; y <= r.maxY; y++)
                for (int z = r.minZ; z <= r.maxZ; z++)
                    built.add(stomach().getBlockState(new BlockPos(x, y, z)).getBlock());
        assertTrue(built.containsAll(List.of(HorrorCatRegistry.flesh(), Blocks.BONE_BLOCK, Blocks.NETHER_WART_BLOCK,
                Blocks.SHROOMLIGHT, Blocks.WEEPING_VINES, Blocks.CRIMSON_ROOTS)), built::toString);

        // Leaving returns the player to the point saved on entry, 10 64 20.
        run("/horrorcat leave", "tick");
        assertAt(Level.OVERWORLD, 10, 64, 20);
    }

    @Test
    void theCatSwallowsWhoKilledTheHorrorCat() throws Exception {
        start();
        run("give horror_cat_spawn_egg", "use", "give cat_claw");
        // Attacks until the command reports an error, which happens once no Horror Cat is left, at
        // most 40 times.
        for (int i = 0; i < 40 && !String.join("", run("attack horror_cat")).contains("[error]"); i++) { }
        assertShown(run("tick 200"), SWALLOWED.formatted(6));
        assertAt(Stomach.DIM, -16.5, 40, 0.5);
    }

    // ---- vessel stages

    @Test
    void vesselStageShowsTitleChestsAndClearingMovesOnWithRewards() throws Exception {
        start();
        List<String> out = run("gamemode creative", "/horrorcat stomach", "tick 16");
        // Room 1 greets with a title, a subtitle and a hint, and holds three 30-HP vessels
        // standing on solid pads.
        assertShown(out, "[title] Stage 1 of 6");
        assertShown(out, "[subtitle] Throat");
        assertShown(out, "[chat] Few vessels, weak parasites. Look around and get used to it.");
        assertEquals(3, vessels().size());
        for (VesselEntity v : vessels()) {
            assertEquals(30, v.getHealth());
            assertTrue(stomach().getBlockState(v.blockPosition().below()).blocksMotion(), "vessel on its pad");
        }
        // Each of the three chest spots at y 40 yields one line naming a count and one of four
        // loot items.
        List<int[]> chests = StomachRooms.room(1).chestSpots();
        assertEquals(3, chests.size());
        for (int[] c : chests) {
            String loot = run("open " + c[0] + " 40 " + c[1]).get(0);
            assertTrue(loot.matches("\\[chest] \\d x horrorcat:(flesh_chunk|vessel_shard|banana|cat_heart) .*"), loot);
        }

        out = breakVessels();
        // Low health and food before the clear expose the reward: +10 HP (4 to 14), +8 food (5 to
        // 13) and 50 experience.
        game.player().setHealth(4);
        game.player().getFoodData().setFoodLevel(5);
        out.addAll(run("tick 120"));
        assertShown(out, "[actionbar] Vessels left: 2");
        assertShown(out, "[actionbar] Vessels left: 1");
        assertShown(out, "[actionbar] Stage 1 cleared! The stomach is changing...");
        assertShown(out, "[advancement] horrorcat:stage1");
        assertShown(out, "[title] Stage 2 of 6");
        // The player is placed 1.2 blocks on the -x side of room 2's spawn; room 2 holds four
        // 40-HP vessels.
        assertAt(Stomach.DIM, StomachRooms.room(2).spawnX - 1.2, 40, 0.5);
        ServerPlayer p = game.player();
        assertEquals(50, p.totalExperience);
        assertEquals(14, p.getHealth());
        assertEquals(13, p.getFoodData().getFoodLevel());
        assertEquals(4, vessels().size());
        vessels().forEach(v -> assertEquals(40, v.getHealth()));
    }

    @Test
    void vesselsSpitStageScaledParasitesNearPlayersAndWhenHit() throws Exception {
        start();
        run("gamemode creative", "/horrorcat stomach", "/horrorcat stage 3", "tick 16");
        // At room 1's spawn the stage-3 vessels are out of range and spit nothing. At room 3's
        // spawn, x 192.5, parasites appear within 200 ticks.
        run("tp -16.5 40 0.5", "tick 100");
        assertTrue(parasites().isEmpty(), "no player within 30 blocks");
        run("tp 192.5 40 0.5", "tick 200");
        assertFalse(parasites().isEmpty());
        for (StomachMobEntity m : parasites()) {
            // Parasites scale with the stage: base health 6 × 1.7 = 10.2 and base damage 1.5 × 1.6
            // = 2.4.
            assertEquals(6 * 1.7, m.getMaxHealth(), 1e-4);
            assertEquals(1.5 * 1.6, m.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        }
        VesselEntity v = vessels().get(0);
        run("tp " + v.getX() + " 41 " + (v.getZ() + 1), "give banana");
        int before = parasites().size();
        // Hits with a banana in hand until the parasite count changes, at most 40 times; exactly
        // one more parasite must appear.
        for (int i = 0; i < 40 && parasites().size() == before; i++) run("attack vessel");
        assertEquals(before + 1, parasites().size());
    }

    @Test
    void contractionsPushAcidHurtsFromStage3AndDarknessFromStage4() throws Exception {
        start();
        // The warning comes within 820 ticks of entering, and the contraction within the next 80.
        assertShown(run("gamemode creative", "/horrorcat stomach", "tick 820"),
                "[actionbar] The walls tremble... brace yourself!");
        assertShown(run("tick 80"), "[actionbar] The stomach contracts!");
        run("tick 2");
        // Two ticks later the player has been pushed +x from x -16.5 and above y 40, and has
        // Darkness.
        assertTrue(game.player().getX() > -16.5 && game.player().getY() > 40, "pushed to the middle and up");
        assertTrue(game.player().hasEffect(MobEffects.DARKNESS));

        run("/horrorcat stage 3", "tick 16", "gamemode survival");
        game.player().setHealth(20);
        boolean burnt = false;
        for (int i = 0; i < 20000 && !burnt; i++) {
            // Parasites are removed every tick, so only acid can hurt. The loop stops at the
            // acid_burn advancement, after at most 20000 ticks, and the burn takes 4 (20 to 16).
            stomach().getEntitiesOfClass(StomachMobEntity.class, Stomach.arena()).forEach(m -> m.discard());
            burnt = run("tick").contains("[advancement] horrorcat:acid_burn");
        }
        assertTrue(burnt);
        assertEquals(16, game.player().getHealth());

        run("gamemode creative", "/horrorcat stage 4", "tick 16");
        // Stops on a server tick that is a multiple of 400 but not of 500, e.g. 1200 or 1600 but
        // not 2000. At that tick stage 4 must have given Darkness for 100 ticks.
        do run("tick"); while (game.server().getTickCount() % 400 != 0 || game.server().getTickCount() % 500 == 0);
        assertShown(run("status"), "[status] effects: minecraft:darkness 1 (100 ticks)");
    }

    // ---- acid ascent

    @Test
    void ascentAcidCheckpointsAttemptsCrumbleAndTheMouth() throws Exception {
        start();
        List<String> out = run("gamemode creative", "tp 10 64 20", "/horrorcat stomach", "/horrorcat stage 6",
                "tick 16");
        assertShown(out, "[title] Stage 6 of 6");
        assertShown(out, "[subtitle] The Ascent");
        // Twenty ticks in, the countdown shows 9 seconds and 10 attempts, and block 480 12 0 is
        // still air.
        assertShown(run("tick 20"), "[actionbar] The acid starts rising in 9 s. Attempts: 10. Run upward!");
        assertShown(run("block 480 12 0"), "[block] minecraft:air light 0");
        // After 200 more ticks the acid has started: the bar reports its distance below, and that
        // block now holds acid at light 3.
        out = run("tick 200");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar] Acid: \\d+ blocks below \\| Attempts: 10")));
        assertShown(run("block 480 12 0"), "[block] horrorcat:acid light 3");

        // The first loss respawns the player at the start, 479.5 34 0.5, with 9 attempts left and
        // the acid lowered again.
        assertShown(loseAttempts(1), "[actionbar] Acid! Attempt lost. Attempts left: 9");
        assertAt(Stomach.DIM, 479.5, 34, 0.5);
        assertShown(run("block 480 12 0"), "[block] minecraft:air light 0");

        // Reaching the checkpoint at 483.5 46 6.5 makes later losses respawn at 482.5 46 6.5.
        assertShown(run("tp 483.5 46 6.5", "tick 10"), "[actionbar] Checkpoint!");
        // a small ledge of the last section (k = 41) falls 24 ticks after being stepped on
        run("tp 473.5 75 1.5", "tick 22");
        // After 22 ticks on the ledge it still stands. Four more ticks, 26 in all, and it is air.
        assertShown(run("block 473 74 1"), LEDGE_41);
        run("tick 4");
        assertShown(run("block 473 74 1"), "[block] minecraft:air light 0");
        // After 230 more ticks, a loss returns the player to the checkpoint with 8 attempts left
        // and rebuilds the fallen ledge.
        run("tick 230");
        assertShown(loseAttempts(1), "[actionbar] Acid! Attempt lost. Attempts left: 8");
        assertAt(Stomach.DIM, 482.5, 46, 6.5);
        assertShown(run("block 473 74 1"), LEDGE_41);

        // The mouth grants mouth at once, then stage6 and speedrun within 80 ticks. first_try and
        // no_fall are withheld because two attempts were lost. The player returns to 10 64 20 with
        // 300 experience and a Cat Heart.
        out = run(MOUTH_END, "tick 5");
        assertShown(out, "[advancement] horrorcat:mouth");
        assertShown(out, "[actionbar] Light! The mouth lets you out...");
        out.addAll(run("tick 80"));
        assertShown(out, "[advancement] horrorcat:stage6");
        assertShown(out, "[advancement] horrorcat:speedrun");
        assertShown(out, "[chat] The stomach spat you out.");
        for (String a : List.of("first_try", "no_fall")) assertFalse(out.contains("[advancement] horrorcat:" + a), a);
        assertAt(Level.OVERWORLD, 10, 64, 20);
        assertEquals(300, game.player().totalExperience);
        assertTrue(List.of(game.player().getInventory().items).stream()
                .anyMatch(s -> s.is(HorrorCatRegistry.CAT_HEART)));
    }

    @Test
    void ascentAwardsFollowTheAttemptsAndTheTenthLossDigests() throws Exception {
        start();
        // 9 attempts lost at checkpoint 1 (the acid stays below it), then a slow finish
        run("gamemode creative", "/horrorcat stomach", "/horrorcat stage 6", "tick 16", "tp 483.5 46 6.5", "tick 260");
        // Nine losses at the checkpoint leave 1 attempt.
        assertShown(loseAttempts(9), "[actionbar] Acid! Attempt lost. Attempts left: 1");
        // From y 82, each acid height is recorded as 81 minus the reported blocks below, one
        // sample per 20 ticks over 60 samples.
        run("tp 490.5 82 0.5");
        List<Integer> acid = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            for (String l : run("tick 20"))
                if (l.startsWith("[actionbar] Acid: ")) acid.add(81 - Integer.parseInt(l.split(" ")[2]));
        }
        // from is the last sample still at the starting height, and top is the first at 73. The
        // rise over the 5 samples before 73 must exceed the rise over the 5 after starting, so the
        // acid speeds up.
        int from = acid.lastIndexOf(acid.get(0)), top = acid.indexOf(73);
        assertTrue(acid.get(top) - acid.get(top - 5) > acid.get(from + 5) - acid.get(from), "ever faster: " + acid);
        // 14400 more ticks make the finish slow. With one attempt left it grants last_chance but
        // not speedrun, and the earlier losses rule out first_try and no_fall.
        List<String> out = run("tick 14400", MOUTH_END, "tick 90");
        for (String a : List.of("mouth", "last_chance", "stage6")) assertShown(out, "[advancement] horrorcat:" + a);
        for (String a : List.of("first_try", "no_fall", "speedrun"))
            assertFalse(out.contains("[advancement] horrorcat:" + a), a);

        // A fresh run teleported straight to the mouth loses no attempt and is quick, so all three
        // are granted.
        out = run("/horrorcat stomach", "/horrorcat stage 6", "tick 16", MOUTH_END, "tick 90");
        for (String a : List.of("first_try", "no_fall", "speedrun")) assertShown(out, "[advancement] horrorcat:" + a);

        run("gamemode survival", "/horrorcat stomach", "/horrorcat stage 6", "tick 16", "tp 483.5 46 6.5", "tick 260");
        // In survival, ten losses end the run: the stomach digests the player, who dies.
        out = loseAttempts(10);
        assertShown(out, "[actionbar] Out of attempts. The stomach digests you...");
        assertShown(out, "[chat] Dev died");
    }

    // ---- release

    @Test
    void withFewerStagesTheRunEndsEarlyAndSaysHowToTurnStage6On() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // With one configured stage, breaking room 1's vessels ends the run. The stomach spits the
        // player out with 300 experience and a hint on turning stage 6 on.
        Files.writeString(dir.resolve("config/horrorcat-common.toml"), "stomachStageCount = 1\n");
        start();
        List<String> out = run("gamemode creative", "tp 10 64 20", "/horrorcat stomach", "tick 16");
        assertShown(out, SWALLOWED.formatted(1));
        assertShown(out, "[title] Stage 1 of 1");
        out = breakVessels();
        out.addAll(run("tick 100"));
        assertShown(out, "[actionbar] All vessels are broken! The stomach convulses...");
        assertShown(out, "[advancement] horrorcat:stage1");
        assertShown(out, "[chat] The stomach spat you out.");
        assertShown(out, "[chat] Stage 6 (the acid parkour) is disabled in the config: stomachStageCount = 1. "
                + "Set it to 6.");
        assertAt(Level.OVERWORLD, 10, 64, 20);
        assertEquals(300, game.player().totalExperience);

        // entered without being swallowed: released at the world spawn
        run("tp 0 50 0 horrorcat:stomach", "tick 20", "/horrorcat leave", "tick");
        // Entering by tp saves no return point, so leaving puts the player at the world spawn, 0.5
        // 64 0.5.
        assertAt(Level.OVERWORLD, 0.5, 64, 0.5);
    }

    @Test
    void anEmptyStomachResetsTheRunButTheDeadAreSwallowedBackToTheirStage() throws Exception {
        start();
        run("gamemode creative", "/horrorcat stomach", "/horrorcat stage 3", "tick 16");
        // After the respawn command, the stomach command returns the player to stage 3, at 192.5
        // 40 0.5 with five stage-3 vessels.
        run("respawn", "/horrorcat stomach", "tick 20");
        assertAt(Stomach.DIM, 192.5, 40, 0.5);
        assertEquals(5, vessels().size());
        vessels().forEach(v -> assertEquals(3, v.getStage()));

        // Once the only player has gone to the overworld the stomach is empty, so the next swallow
        // starts again at stage 1.
        run("tp 0 64 0 minecraft:overworld", "tick");
        List<String> out = run("/horrorcat stomach", "tick 16");
        assertShown(out, "[title] Stage 1 of 6");
        assertAt(Stomach.DIM, -16.5, 40, 0.5);
    }

    // ---- debug commands

    @Test
    void debugCommandsNeedOpAndMoveOrReleaseEveryone() throws Exception {
        start();
        run("gamemode creative", "tp 10 64 20", "/horrorcat stomach", "tick 16");
        // At op 0 both debug commands fail, and the player stays in room 1.
        List<String> out = run("op 0", "/horrorcat stage 2", "/horrorcat leave", "tick 20");
        assertShown(out, "[error] horrorcat stage 2<--[HERE]");
        assertShown(out, "[error] horrorcat leave<--[HERE]");
        assertAt(Stomach.DIM, -16.5, 40, 0.5);
        // The stage argument is bounded at 6.
        assertShown(run("op 2", "/horrorcat stage 7"), "[error] Integer must not be more than 6, found 7");

        out = run("/horrorcat stage 5", "tick 16");
        assertShown(out, "[title] Stage 5 of 6");
        assertShown(out, "[subtitle] Heart of the Stomach");
        List<VesselEntity> vs = vessels();
        // Stage 5 holds seven vessels: six of 80 HP at scale 1 and one of 160 HP scaled above
        // 1.69.
        assertEquals(7, vs.size());
        assertEquals(6, vs.stream().filter(v -> v.getHealth() == 80 && v.getScale() == 1).count());
        assertEquals(1, vs.stream().filter(v -> v.getHealth() == 160 && v.getScale() > 1.69).count());

        assertShown(run("/horrorcat leave", "tick"), "[chat] The stomach spat you out.");
        assertAt(Level.OVERWORLD, 10, 64, 20);
    }

    // ---- saving

    @Test
    void vesselsAndParasitesKeepTheirStageAcrossReload() throws Exception {
        start();
        // Stage 3 is saved and reloaded after 100 ticks of spawning; parasites keep 10.2 max
        // health and vessels keep 50.
        run("gamemode creative", "/horrorcat stomach", "/horrorcat stage 3", "tick 100", "reload");
        assertFalse(parasites().isEmpty());
        parasites().forEach(m -> assertEquals(6 * 1.7, m.getMaxHealth(), 1e-4));
        vessels().forEach(v -> assertEquals(50, v.getMaxHealth()));
        // With the parasites gone, those spawned after the reload get the same scaling, so the
        // vessels kept their stage.
        parasites().forEach(m -> m.discard());
        run("tick 200");
        assertFalse(parasites().isEmpty());
        parasites().forEach(m -> assertEquals(6 * 1.7, m.getMaxHealth(), 1e-4));
    }

    // ---- the rules these rest on

    @Test
    void everyLedgeOfTheAscentCanBeReachedAndCheckpointsAreRed() {
        // Checks the ascent layout from StomachRooms alone, without starting the game.
        StomachRooms.Ascent a = StomachRooms.ascent();
        for (int k = 0; k < StomachRooms.Ascent.N; k++) {
            // crumbling finds a ledge by its height: py[k] must be BASE + k
            assertEquals(StomachRooms.Ascent.BASE + k + 1, a.py[k + 1]);
            // gap starts above any real distance and takes the smallest Chebyshev distance between
            // cells of ledges k and k+1, so a diagonal step counts as 1; it must be at most 3.
            int gap = 99;
            for (int[] c : a.platformCells(k)) {
                for (int[] d : a.platformCells(k + 1))
                    gap = Math.min(gap, Math.max(Math.abs(c[0] - d[0]), Math.abs(c[1] - d[1])));
                // Two blocks above a ledge cell is where a standing player's head is, so that
                // block must not be solid.
                assertFalse(a.isSolid(a.cx + c[0], a.py[k] + 2, c[1]), "head room over ledge " + k);
            }
            assertTrue(gap <= 3, "ledge " + (k + 1) + " is " + gap + " blocks away");
        }
        // The ledges at CHECK[1] to CHECK[3] must be built of kind WART.
        for (int i = 1; i < 4; i++)
            for (int[] c : a.platformCells(StomachRooms.Ascent.CHECK[i]))
                assertEquals(StomachRooms.Kind.WART, a.kind(a.cx + c[0], a.py[StomachRooms.Ascent.CHECK[i]], c[1]));
        // the top ledge reaches the mouth, whose floor runs clear to the goal
        assertTrue(a.platformCells(StomachRooms.Ascent.N).stream().anyMatch(c -> c[0] >= 8));
        // From lx 8 to one past the goal, the mouth floor at TOP is solid with two free blocks
        // above it.
        for (int lx = 8; lx <= StomachRooms.Ascent.GOAL_LX + 1; lx++) {
            assertTrue(a.isSolid(a.cx + lx, StomachRooms.Ascent.TOP, 0));
            assertFalse(a.isSolid(a.cx + lx, StomachRooms.Ascent.TOP + 1, 0)
                    || a.isSolid(a.cx + lx, StomachRooms.Ascent.TOP + 2, 0));
        }
    }
}
