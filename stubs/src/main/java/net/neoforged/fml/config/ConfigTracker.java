// Stand-in for NeoForge 21.1: loads a mod's registered configs from the game's config folder.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigTracker {
    private ConfigTracker() {}

    /** Loads each config from {@code <configDir>/<modid>-<type>.toml}, again on every call. */
    public static void load(ModContainer container, Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModConfig c : container.getConfigs()) c.getSpec().load(configDir.resolve(c.getFileName()));
    }
}
