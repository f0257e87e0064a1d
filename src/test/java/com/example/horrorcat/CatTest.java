/*
 * Checks the companion cat through the console harness. It covers the banana's taming chance and
 * healing, timed regeneration, stage growth near the player and across a reload, the stage-2 bite
 * and flight, and the change into a Horror Cat. It also covers purring, following and the Cat
 * Heart, which purifies only the player's own cat. Each start leaves one owned cat, which one()
 * and all() find by class.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.HorrorCatEntity;

import java.io.IOException;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** Issue 4: the cat: taming, healing, its stages and the Cat Heart. */
class CatTest extends MobTest {
    @Test
    void bananaTamesAboutOneInThreeAndIsUsedUp() throws IOException {
        start();
        // The starting cat is removed so that each round's one() sees only the cat just hatched.
        one(CatEntity.class).discard();
        int tamed = 0;
        for (int i = 0; i < 60; i++) {
            run("give cat_spawn_egg", "use", "give banana", "use cat");
            CatEntity cat = one(CatEntity.class);
            assertTrue(game.player().getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
            if (cat.isTame()) tamed++;
            cat.discard();
        }
        // With 60 tries at one in three, the expected count is 20; the wide band of 5 to 40 keeps
        // chance failures rare.
        assertTrue(tamed >= 5 && tamed <= 40, "tamed " + tamed + " of 60");
    }

    @Test
    void tameCatHealedByBananaAndRegenerates() throws IOException {
        config("catRegenSeconds = 2\n");
        start();
        CatEntity cat = one(CatEntity.class);
        cat.setHealth(20);
        run("give banana", "use cat");
        // The banana heals 4 (20 to 24). With catRegenSeconds = 2, one HP comes every 40 ticks, so
        // tick 39 still shows 24 and tick 40 shows 25.
        assertEquals(24, cat.getHealth());
        run("tick 39");
        assertEquals(24, cat.getHealth());
        run("tick 1");
        assertEquals(25, cat.getHealth());
    }

    @Test
    void stagesGrowNearPlayerSurviveReloadAndEndInHorrorCat() throws IOException {
        start();
        Player p = game.player();
        // 3600 ticks spent 100 blocks away add no growth, while 3600 ticks beside the player take
        // stage 0 to 1 exactly on the last tick.
        run("gamemode creative", "tp 100 64 0", "tick 3600", "tp 0.5 64 0.5", "tick 3599");
        assertEquals(0, one(CatEntity.class).getStage());
        run("tick 1");
        assertEquals(1, one(CatEntity.class).getStage());
        // 1400 ticks before the reload and 2200 after sum to the next 3600, so stage progress
        // survives saving.
        run("tick 1400", "reload", "tick 2199");
        assertEquals(1, one(CatEntity.class).getStage());
        run("tick 1");
        CatEntity cat = one(CatEntity.class);
        assertEquals(2, cat.getStage());

        // Stage 2 bites a survival player for 8, then runs off for a while.
        run("gamemode survival");
        // Ticks until the first bite, at most 150. 20 to 12 confirms the 8, and running off means
        // over 4 more blocks of distance within 40 ticks with no second bite.
        for (int i = 0; i < 150 && p.getHealth() == 20; i++) run("tick");
        assertEquals(12, p.getHealth());
        double near = cat.distanceTo(p);
        run("tick 40");
        assertTrue(cat.distanceTo(p) > near + 4, near + " -> " + cat.distanceTo(p));
        assertEquals(12, p.getHealth());

        // Back near the cat, looking along +x.
        run("gamemode creative", "look -90 0", "tp " + (cat.getX() - 3) + " 64 " + cat.getZ());
        List<HorrorCatEntity> before = all(HorrorCatEntity.class);
        for (int i = 0; i < 4000 && cat.isAlive(); i++) run("tick");
        assertFalse(cat.isAlive());
        HorrorCatEntity h = all(HorrorCatEntity.class).stream().filter(e -> !before.contains(e)).findFirst().orElseThrow();
        // The player stands 3 blocks on the cat's -x side, facing +x. The new Horror Cat must
        // appear 34 to 51 flat blocks away and within 17 degrees of +x, where atan2 gives 0.
        double d = flat(h, p), angle = Math.toDegrees(Math.atan2(h.getZ() - p.getZ(), h.getX() - p.getX()));
        assertTrue(d >= 34 && d <= 51 && Math.abs(angle) <= 17, d + " blocks at " + angle + " degrees");
    }

    @Test
    void tameCatPurrsRegenerationOnHurtOwner() throws IOException {
        start();
        run("gamemode creative");
        game.player().setHealth(10);
        // At 10 HP the owner must have Regeneration from the cat within 601 ticks.
        run("tick 601");
        assertTrue(game.player().hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void catFollowsItsOwner() throws IOException {
        start();
        run("gamemode creative", "tp 20.5 64 0.5", "tick 100");
        assertTrue(one(CatEntity.class).distanceTo(game.player()) < 7);
        // A 36-block jump must be closed to under 4 blocks within 10 ticks.
        run("tp 56.5 64 0.5", "tick 10");
        assertTrue(one(CatEntity.class).distanceTo(game.player()) < 4);
    }

    @Test
    void catHeartPurifiesOwnCatOnly() throws IOException {
        start();
        run("gamemode creative", "tick 3600");
        CatEntity cat = one(CatEntity.class);
        cat.setHealth(10);
        assertEquals(1, cat.getStage());
        List<String> out = run("gamemode survival", "give cat_heart", "use cat", "tick");
        assertShown(out, "[actionbar] The heart calmed the cat. The corruption recedes...");
        assertShown(out, "[advancement] horrorcat:purified");
        assertEquals(0, cat.getStage());
        assertEquals(30, cat.getHealth());
        assertTrue(game.player().getItemInHand(InteractionHand.MAIN_HAND).isEmpty());

        cat.discard();
        // An egg-hatched cat is not the player's own, so the heart must leave its stage 1 and show
        // no calming message.
        run("tp 500 64 0", "give cat_spawn_egg", "use");
        one(CatEntity.class).setStage(1);
        assertFalse(run("give cat_heart", "use cat").stream().anyMatch(l -> l.contains("heart calmed")));
        assertEquals(1, one(CatEntity.class).getStage());
    }

    @Test
    void catHeartStopsStageTwoCatAttackingOwner() throws IOException {
        start();
        run("gamemode creative", "tick 7200", "tp 7 64 0.5", "gamemode survival", "tick 1");
        // 7200 ticks reach stage 2, and from 7 blocks the cat targets the survival player at once;
        // after the heart, 100 ticks pass without damage.
        assertEquals(game.player(), one(CatEntity.class).getTarget());
        run("give cat_heart", "use cat", "tick 100");
        assertEquals(20, game.player().getHealth());
    }
}
