/*
 * Adds a config writer, lookups of living mobs by class across every server level, and a flat
 * distance to the game harness.
 */
package com.example.horrorcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** The world, cat and boss tests: a config written before the start, and the living mobs by class. */
abstract class MobTest extends GameTest {
    void config(String toml) throws IOException {
        // Writes the file whole, so it must run before start() reads the config.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/horrorcat-common.toml"), toml);
    }

    <T extends Entity> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Every server level is searched, so mobs in the stomach dimension count too; dead
        // entities are skipped.
        for (ServerLevel level : game.server().levels.values())
            for (Entity e : level.getAllEntities()) if (type.isInstance(e) && e.isAlive()) out.add(type.cast(e));
        return out;
    }

    <T extends Entity> T one(Class<T> type) {
        List<T> found = all(type);
        // Fails unless exactly one living entity of the class exists.
        assertEquals(1, found.size(), () -> "one " + type.getSimpleName() + " in " + found);
        return found.get(0);
    }

    /**
     * Horizontal distance that ignores height, e.g. a point at (3, y, 4) is 5 from the origin.
     */
    static double flat(Entity a, Entity b) { return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ()); }
}
