/*
 * Reads the client render and config screen output through the console harness. catVertices takes
 * the first cat line of a frame, checks that the anonymous renderer drew it with the given
 * texture, and returns its trailing vertex count. Tests can then compare textures and vertex
 * counts across frames.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.horrorcat.entity.CatEntity;

import org.junit.jupiter.api.Test;

/** Issue 6: the mobs' OBJ renderers and the config screen. */
class ClientTest extends GameTest {
    private static final String TEX = " texture horrorcat:textures/entity/";

    /** The vertices the cat drew this frame (the line of the nearest cat). */
    private int catVertices(String texture) {
        String line = run("render").stream().filter(l -> l.startsWith("[render] horrorcat:cat ")).findFirst().orElseThrow();
        assertTrue(line.startsWith("[render] horrorcat:cat ClientSetup$1" + TEX + texture + ";"), line);
        // The regex keeps only the number before the final " vertices", e.g. "...: 812 vertices"
        // gives 812.
        return Integer.parseInt(line.replaceAll(".*: (\\d+) vertices$", "$1"));
    }

    @Test
    void eachMobIsDrawnFromItsModelWithItsTexture() throws Exception {
        start();
        run("gamemode creative");
        for (String mob : List.of("horror_cat", "vessel", "stomach_mob")) run("give " + mob + "_spawn_egg", "use");
        List<String> frame = run("render");
        // Two mobs draw through ObjMobRenderer and two through anonymous renderer classes. Each
        // line must name its texture and end in a nonzero vertex count.
        for (String line : List.of("horrorcat:cat ClientSetup$1" + TEX + "cat.png", "horrorcat:horror_cat ObjMobRenderer"
                + TEX + "cat_horror.png", "horrorcat:vessel ClientSetup$2" + TEX + "01.png",
                "horrorcat:stomach_mob ObjMobRenderer" + TEX + "02.png"))
            assertTrue(frame.stream().anyMatch(l -> l.startsWith("[render] " + line + ";") && !l.endsWith(": 0 vertices")),
                    () -> line + " in " + frame);
    }

    @Test
    void catTurnsToTheHorrorTextureFromStage2() throws Exception {
        start();
        // 7199 ticks leave the cat one tick short of stage 2, so the next tick switches it to
        // cat_horror.png.
        run("gamemode creative", "tick 7199");
        CatEntity cat = (CatEntity) game.player().level().getAllEntities().stream()
                .filter(e -> e instanceof CatEntity).findFirst().orElseThrow();
        assertEquals(1, cat.getStage());
        catVertices("cat.png");
        run("tick");
        assertEquals(2, cat.getStage());
        catVertices("cat_horror.png");
    }

    @Test
    void swallowingCatAlsoDrawsItsMaw() throws Exception {
        start();
        run("gamemode creative");
        CatEntity cat = (CatEntity) game.player().level().getAllEntities().stream()
                .filter(e -> e instanceof CatEntity).findFirst().orElseThrow();
        int closed = catVertices("cat.png");
        // A swallow opens the mouth over 20 ticks, and the extra maw geometry raises the vertex
        // count above the closed frame's.
        cat.beginSwallow(game.player());
        run("tick 20");
        assertTrue(cat.getMouth() > 0);
        assertTrue(catVertices("cat.png") > closed);
    }

    @Test
    void configScreenListsEntriesInTheClientLanguage() throws Exception {
        start();
        List<String> screen = run("/horrorcat lang en", "config");
        assertEquals(11, screen.size(), screen::toString);
        assertShown(screen, "[config] Mod language (auto = follow game language): EN");
        assertShown(screen, "[config] Message when entering a new world: true");
        assertShown(screen, "[config] Horror Cat: regen in combat (HP/sec): 0.3");
        assertShown(screen, "[config] Parkour: platforms of the last section crumble: true");
        // The ru_ru restart keeps the saved EN mod language, yet the labels come out Russian. So
        // the labels follow the client language, not the mod setting.
        start("ru_ru");
        screen = run("config");
        assertShown(screen, "[config] Язык мода (auto = как в игре): EN");
        assertShown(screen, "[config] Сколько стадий в желудке (1-6; 6 = с паркуром): 6");
    }
}
