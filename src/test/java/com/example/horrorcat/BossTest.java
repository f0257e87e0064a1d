/*
 * Drives the Horror Cat boss through the console harness and checks its boss bar range, its damage
 * cap, its health-based phases, regeneration, life steal, its scare and movement tricks, and the
 * cat its death leaves behind. Commands move the player and advance time, while the tests set and
 * read health and attributes on the boss and player objects directly. Each assertion therefore
 * reads the state right after the ticks that should cause it.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.HorrorCatEntity;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Issue 4: the Horror Cat boss, its death and the swallow. */
class BossTest extends MobTest {
    /** Starts away from the personal cat with a Horror Cat two blocks in front (+z) of a creative player. */
    HorrorCatEntity boss() throws IOException {
        start();
        run("gamemode creative", "tp 500 64 0", "give horror_cat_spawn_egg", "use");
        return one(HorrorCatEntity.class);
    }

    @Test
    void bossBarWithin48Blocks() throws IOException {
        boss();
        // The boss stands about two blocks from the player, so its bar shows at full health. At x
        // 540 it is about 40 blocks away and one bar remains; at x 560 it is about 60 blocks away
        // and the list is empty.
        assertShown(run("tick 10"), "[bossbar] Horror Cat 100% RED");
        run("tp 540 64 0", "tick 10");
        assertEquals(1, game.player().bossBars.size());
        run("tp 560 64 0", "tick 10");
        assertShown(run("status"), "[status] boss bars: none");
    }

    @Test
    void noHitTakesMoreThan30() throws IOException {
        HorrorCatEntity h = boss();
        // Max health is 300. A player hit of 100 lands as 30 (300 to 270), while a generic kill of
        // 50 takes its full 50 (270 to 220), so the cap is only checked for player attacks.
        h.hurt(h.level().damageSources().playerAttack(game.player()), 100);
        assertEquals(270, h.getHealth());
        h.hurt(h.level().damageSources().genericKill(), 50);
        assertEquals(220, h.getHealth());
    }

    @Test
    void phasesSpeedUpHitHarderRoarAndTurnPurple() throws IOException {
        HorrorCatEntity h = boss();
        ServerPlayer p = game.player();
        run("tick 10", "look 180 0", "tp 500.5 64 -3.5", "gamemode survival");
        h.setHealth(190);
        run("tick");
        // 190 of 300 is about 63%, the second phase: speed 0.4025 and damage 16. Facing yaw 180
        // with the boss behind, the player is knocked past z -3.6 and gets Darkness from the roar.
        assertEquals(0.4025, h.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(16, h.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertTrue(p.hasEffect(MobEffects.DARKNESS));
        assertTrue(p.getZ() < -3.6, "knocked back to " + p.getZ());
        h.setHealth(90);
        // 90 of 300 is 30%, the third phase, shown as a purple bar with speed 0.455 and damage 20.
        assertShown(run("tick"), "[bossbar] Horror Cat 30% PURPLE");
        assertEquals(0.455, h.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(20, h.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void noRoarWhenPhaseIsRestoredOnReload() throws IOException {
        boss().setHealth(150);
        // Health 150 (50%) puts the boss in the second phase before the reload. The restored speed
        // shows the phase came back, but the player keeps z -3.5 and gets no Darkness, so
        // restoring a phase does not roar.
        run("reload", "look 180 0", "tp 500.5 64 -3.5", "gamemode survival", "tick");
        assertEquals(0.4025, one(HorrorCatEntity.class).getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertFalse(game.player().hasEffect(MobEffects.DARKNESS));
        assertEquals(-3.5, game.player().getZ());
    }

    @Test
    void regeneratesSlowInFightFasterWhenLeftAlone() throws IOException {
        config("bossRegenCombat = 0.5\nbossRegenIdle = 2.0\n");
        HorrorCatEntity h = boss();
        h.setHealth(200);
        run("attack horror_cat");
        run("tick 20");
        // One attack starts combat, and 20 ticks (one second) at 0.5 HP/s take 200 to 199.5. The
        // next 200 ticks without attacks end combat, so the following second adds the idle 2.0.
        assertEquals(199.5, h.getHealth(), 1e-3);
        run("tick 200");
        float before = h.getHealth();
        run("tick 20");
        assertEquals(before + 2.0, h.getHealth(), 1e-3);
    }

    @Test
    void hitsStealLifeDoubledInPhase3AndDarken() throws IOException {
        config("bossRegenCombat = 0.0\nbossRegenIdle = 0.0\n");
        HorrorCatEntity h = boss();
        ServerPlayer p = game.player();
        run("look 180 0", "gamemode survival");
        h.setHealth(250);
        // Ticks until the player is first hit, at most 100. With regeneration zeroed, only life
        // steal moves the boss: the bite takes 12 (20 to 8) and heals the boss by 1 (250 to 251).
        for (int i = 0; i < 100 && p.getHealth() == 20; i++) run("tick");
        assertEquals(8, p.getHealth());
        assertEquals(251, h.getHealth());
        assertTrue(p.hasEffect(MobEffects.DARKNESS) && p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        h.setHealth(60);
        p.setHealth(20);
        for (int i = 0; i < 100 && p.getHealth() == 20; i++) run("tick");
        // At 60 of 300, the third phase, the same steal heals 2 (60 to 62).
        assertEquals(62, h.getHealth());
    }

    @Test
    void staringAtItsFaceScaresAndItAppearsBehind() throws IOException {
        HorrorCatEntity h = boss();
        ServerPlayer p = game.player();
        // Yaw 90 faces -x, past the boss near z 2, so nothing happens. Yaw 0 faces +z straight at
        // it from z -8, which blinds and confuses the player and moves the boss more than two
        // blocks behind the player on the -z side.
        run("gamemode survival", "look 90 0", "tp 500.5 64 -8", "tick");
        assertFalse(p.hasEffect(MobEffects.BLINDNESS));
        run("look 0 0", "tp 500.5 64 -8", "tick");
        assertTrue(p.hasEffect(MobEffects.BLINDNESS) && p.hasEffect(MobEffects.CONFUSION));
        assertTrue(h.getZ() < p.getZ() - 2, "behind at " + h.getZ());
    }

    @Test
    void pouncesAndBlinks() throws IOException {
        start();
        ServerPlayer p = game.player();
        run("tp 500 64 0", "look 90 0", "give horror_cat_spawn_egg", "use", "tp 535 64 0", "look -90 0");
        HorrorCatEntity h = one(HorrorCatEntity.class);
        boolean pounced = false, blinked = false;
        // A pounce shows as rising above y 64.1, and a blink as an x jump of over 3 blocks in one
        // tick. The player is healed each tick and moved 12 blocks along +x whenever the boss is
        // within 8 flat blocks, so the chase continues until both are seen or 2000 ticks pass.
        for (int i = 0; i < 2000 && !(pounced && blinked); i++) {
            double x = h.getX();
            run("tick");
            pounced |= h.getY() > 64.1;
            blinked |= Math.abs(h.getX() - x) > 3;
            p.setHealth(20);
            if (flat(h, p) < 8) run("tp " + (p.getX() + 12) + " 64 0");
        }
        assertTrue(pounced && blinked, "pounced " + pounced + ", blinked " + blinked);
    }

    @Test
    void deathLeavesCatThatSwallowsKillerThenIsTamed() throws IOException {
        HorrorCatEntity h = boss();
        run("give cat_claw");
        for (int i = 0; i < 40 && h.isAlive(); i++) run("attack horror_cat");
        // The dropped cat is found by its place: within 0.1 blocks of where the boss died.
        CatEntity cat = all(CatEntity.class).stream().filter(c -> c.distanceToSqr(h) < 0.01).findFirst().orElseThrow();
        assertShown(run("tick"), "[actionbar] The cat opens its mouth...");
        for (int i = 0; i < 200 && game.player().level() == h.level(); i++) run("tick");
        assertEquals(Stomach.DIM, game.player().level().dimension());
        assertTrue(cat.isTame() && cat.isOwnedBy(game.player()));
    }

    @Test
    void withoutSwallowTheCatJustAppears() throws IOException {
        config("swallowEnabled = false\n");
        HorrorCatEntity h = boss();
        run("give cat_claw");
        for (int i = 0; i < 40 && h.isAlive(); i++) run("attack horror_cat");
        CatEntity cat = all(CatEntity.class).stream().filter(c -> c.distanceToSqr(h) < 0.01).findFirst().orElseThrow();
        List<String> out = run("tick 200");
        assertFalse(out.contains("[actionbar] The cat opens its mouth..."));
        assertFalse(cat.isTame());
        assertEquals(h.level(), game.player().level());
    }
}
