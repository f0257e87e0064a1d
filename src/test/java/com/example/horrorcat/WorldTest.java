/*
 * Tests the mod's first-world behaviour through the MobTest harness: the chat welcome, the tame
 * cat that joins the player, and where Horror Cats may spawn. Each test calls start() first, then
 * drives the game with command strings passed to run(...). It checks the returned lines and the
 * entities found by one(...) and all(...). Lines carry a channel prefix such as "[chat]" or
 * "[actionbar]", so assertions compare whole prefixed strings.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.HorrorCatEntity;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Issue 3: the welcome, the personal cat and the Horror Cat's spawning. */
class WorldTest extends MobTest {
    static final String WELCOME = "[chat] Horror Cat is installed. Welcome to the new world!";
    static final String JOINED = "[actionbar] A cat has joined you";

    @Test
    void welcomeOnFirstLoginOnly() throws IOException {
        List<String> out = start().shown();
        assertShown(out, WELCOME);
        assertShown(out, "[chat] The Horror Cat roams at night. If it opens its mouth - run.");
        assertShown(out, "[chat] Change the mod language with: /horrorcat lang <auto|ru|en>");
        // Two relogs and a respawn must show no line containing "Welcome", so the welcome appears
        // only on the first login.
        assertFalse(run("relog", "respawn", "relog").stream().anyMatch(l -> l.contains("Welcome")));
    }

    @Test
    void welcomeOffLeavesPlayerUnflagged() throws IOException {
        config("welcomeMessage = false\n");
        start();
        // The supplier builds the failure message only when the assertion fails, and prints every
        // shown line.
        assertFalse(game.shown().stream().anyMatch(l -> l.startsWith("[chat]")), () -> game.shown().toString());
        HorrorCatConfig.WELCOME_MESSAGE.set(true);
        // Exactly one welcome after the option is switched back on proves the player was not
        // marked as welcomed while it was off.
        assertEquals(1, run("relog", "relog", "respawn").stream().filter(WELCOME::equals).count());
    }

    @Test
    void personalCatJoinsOnceAndAgainWhenFar() throws IOException {
        assertShown(start().shown(), JOINED);
        CatEntity cat = one(CatEntity.class);
        assertTrue(cat.isTame() && cat.isOwnedBy(game.player()));
        // The cat must stand 1.5 to 3 blocks from its owner; the message gives the measured
        // distance.
        assertTrue(cat.distanceTo(game.player()) >= 1.5 && cat.distanceTo(game.player()) <= 3, "" + cat.distanceTo(game.player()));
        cat.moveTo(250, 64, 0, 0, 0);
        // At x=250 the cat still counts as near, so a relog and a respawn add no cat.
        assertFalse(run("relog", "respawn").contains(JOINED));
        cat.moveTo(300, 64, 0, 0, 0);
        // At x=300 a respawn brings a second cat, and the first one stays, so two exist.
        assertShown(run("respawn"), JOINED);
        assertEquals(2, all(CatEntity.class).size());
    }

    @Test
    void noPersonalCatNearHorrorCatOrForSpectator() throws IOException {
        start();
        // Removing the starting cat means any cat found later can only come from a new join.
        one(CatEntity.class).discard();
        run("gamemode creative", "give horror_cat_spawn_egg", "use", "tp 150 64 0");
        // A Horror Cat was placed from the egg before the teleport, and its presence 150 blocks
        // away still blocks the join.
        assertFalse(run("relog").contains(JOINED));
        run("gamemode spectator", "tp 400 64 0");
        assertFalse(run("relog", "respawn").contains(JOINED));
        assertTrue(all(CatEntity.class).isEmpty());
        run("gamemode survival", "tp 400 64 0");
        assertShown(run("relog"), JOINED);
    }

    @Test
    void horrorCatSpawnsOnGroundInTheRing() throws IOException {
        start();
        HorrorCatEntity h = null;
        // Polls in steps of 200 ticks, up to 80 steps (16,000 ticks), and stops at the first
        // Horror Cat found.
        for (int i = 0; i < 80 && h == null; i++) {
            run("tick 200");
            h = all(HorrorCatEntity.class).stream().findFirst().orElse(null);
        }
        assertNotNull(h);
        double d = flat(h, game.player());
        assertTrue(d >= 39 && d <= 71, "distance " + d);
        // The block under the Horror Cat must block motion, so it stands on solid ground.
        assertTrue(h.level().getBlockState(h.blockPosition().below()).blocksMotion());
    }

    @Test
    void noSecondHorrorCatWithin160() throws IOException {
        start();
        run("give horror_cat_spawn_egg", "use", "tp 150 64 0", "tick 6000");
        // Only the egg's Horror Cat exists after 6000 ticks with the player 150 blocks away.
        assertEquals(1, all(HorrorCatEntity.class).size());
    }

    @Test
    void noHorrorCatForCreativeSpectatorOrInStomach() throws IOException {
        start();
        run("gamemode creative", "tick 4000", "gamemode spectator", "tick 4000");
        assertTrue(all(HorrorCatEntity.class).isEmpty());
        run("gamemode survival", "/horrorcat stomach", "tick 20");
        // A roof over the stomach's rooms, where a Horror Cat could stand.
        ServerLevel stomach = game.player().serverLevel();
        int px = (int) game.player().getX(), pz = (int) game.player().getZ();
        // Covers 151 by 151 columns centred on the player.
        for (int x = px - 75; x <= px + 75; x++)
            for (int z = pz - 75; z <= pz + 75; z++) stomach.setBlock(new BlockPos(x, 200, z), Blocks.STONE.defaultBlockState(), 3);
        run("tick 6000");
        // Only the stomach's level is checked, so a Horror Cat elsewhere does not fail the test.
        assertTrue(all(HorrorCatEntity.class).stream().noneMatch(h -> h.level() == stomach));
    }
}
