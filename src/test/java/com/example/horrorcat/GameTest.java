package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.io.TempDir;

/** Starts the game as Main does, in a temporary game directory, and drives it with console lines. */
abstract class GameTest {
    @TempDir
    Path dir;
    Main game;

    Main start() throws IOException {
        return start("en_us");
    }

    Main start(String lang) throws IOException {
        game = Main.start(dir, lang, false);
        return game;
    }

    /** Runs the console lines and returns all that the player was shown meanwhile. */
    List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(game.run(line));
        return out;
    }

    static void assertShown(List<String> out, String line) {
        assertTrue(out.contains(line), () -> "expected " + line + " in " + out);
    }
}
