/*
 * Checks the mod's items through the console harness and the player's food data. It covers the
 * food values of the banana, Flesh Chunk and Cat Heart, and the Flesh Chunk's random Hunger. It
 * also covers names from the language tables, the Cat Claw's damage and healing, and spawn eggs
 * and flesh placed in front of the player.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrorcat.entity.HorrorCatEntity;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** Issue 4: the mod's items: food, names, the Cat Claw, spawn eggs and the flesh block. */
class ItemTest extends MobTest {
    @Test
    void bananaAndFleshChunkFeedFleshSometimesHungers() throws IOException {
        start();
        ServerPlayer p = game.player();
        p.getFoodData().setFoodLevel(10);
        run("give banana", "use");
        // The banana adds 4 (10 to 14) and the Flesh Chunk adds 3 (14 to 17).
        assertEquals(14, p.getFoodData().getFoodLevel());
        run("give flesh_chunk", "use");
        assertEquals(17, p.getFoodData().getFoodLevel());
        int hungry = 0;
        for (int i = 0; i < 60; i++) {
            p.removeEffect(MobEffects.HUNGER);
            // Hunger is cleared and food set to 0 each round, so every chunk can be eaten and any
            // Hunger comes from that bite. At least one of the 60 bites, but not all, must cause
            // Hunger.
            p.getFoodData().setFoodLevel(0);
            run("give flesh_chunk", "use");
            if (p.hasEffect(MobEffects.HUNGER)) hungry++;
        }
        assertTrue(hungry > 0 && hungry < 60, hungry + " of 60");
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void catHeartEatenEvenWhenFull() throws IOException {
        start();
        ServerPlayer p = game.player();
        run("give cat_heart", "use");
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // At full food the heart is still eaten and gives both effects; at food 10 it adds 8.
        assertShown(run("status"), "[status] effects: minecraft:regeneration 3 (400 ticks), minecraft:absorption 2 (2400 ticks)");
        p.getFoodData().setFoodLevel(10);
        run("give cat_heart", "use");
        assertEquals(18, p.getFoodData().getFoodLevel());
    }

    @Test
    void itemsShownByTheirLangName() throws IOException {
        start();
        assertShown(run("give banana"), "[chat] Gave 1 [Banana] to Dev");
        assertShown(run("give flesh_chunk"), "[chat] Gave 1 [Flesh Chunk] to Dev");
        assertShown(run("give vessel_shard 3"), "[chat] Gave 3 [Vessel Shard] to Dev");
        run("/horrorcat lang ru");
        assertShown(run("give vessel_shard"), "[chat] Gave 1 [Осколок сосуда] to Dev");
    }

    @Test
    void catClawHitsFor11AndHealsHurtWielder() throws IOException {
        start();
        ServerPlayer p = game.player();
        run("gamemode creative", "tp 500 64 0", "give horror_cat_spawn_egg", "use", "give cat_claw");
        HorrorCatEntity h = one(HorrorCatEntity.class);
        // The hit takes 11 (300 to 289). At full health it grants no vampire advancement; at 10 HP
        // it heals the wielder by 1 and grants it.
        assertFalse(run("attack horror_cat").contains("[advancement] horrorcat:vampire"));
        assertEquals(289, h.getHealth());
        p.setHealth(10);
        assertShown(run("attack horror_cat"), "[advancement] horrorcat:vampire");
        assertEquals(278, h.getHealth());
        assertEquals(11, p.getHealth());
    }

    @Test
    void spawnEggsSpawnTheirMobAndFleshIsPlaced() throws IOException {
        start();
        run("tp 500 64 0");
        for (String mob : List.of("cat", "horror_cat", "vessel", "stomach_mob")) {
            run("give " + mob + "_spawn_egg", "use");
            // Eggs used at x 500 put each mob two blocks in front, centred at 500.5, 2.5. Each mob
            // is then removed, so the next one found there is the new mob.
            List<Entity> at = game.player().level().getAllEntities().stream()
                    .filter(e -> e.isAlive() && e.getX() == 500.5 && e.getZ() == 2.5).toList();
            assertEquals("horrorcat:" + mob, at.get(0).getType().toString());
            at.get(0).discard();
        }
        run("give flesh", "use");
        // The flesh block lands on that same block, 500 64 2, and is used up from the hand.
        assertTrue(run("block 500 64 2").get(0).startsWith("[block] horrorcat:flesh["));
        assertTrue(game.player().getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }
}
