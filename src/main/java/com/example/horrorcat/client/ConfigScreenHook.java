package com.example.horrorcat.client;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Registers NeoForge's generic configuration screen as the mod's config screen.
 */
public final class ConfigScreenHook {
    private ConfigScreenHook() {}

    public static void register(ModContainer container) {
        // ConfigurationScreen::new fits the factory signature, taking the container and the parent
        // screen.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
