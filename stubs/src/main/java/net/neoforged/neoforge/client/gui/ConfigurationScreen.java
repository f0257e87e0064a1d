// Stand-in for NeoForge 21.1: the generic config screen, shown as lines of "<label>: <value>".
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(text(container.getModId() + ".configuration.title")));
        this.container = container;
    }

    private static String text(String key) { return Language.getInstance().getOrDefault(key, key); }

    /** The title, then each entry of each config in file order. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        lines.add(title.getString());
        for (ModConfig c : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> v : c.getSpec().getValues()) {
                lines.add(text(container.getModId() + ".configuration." + v.getPath()) + ": " + v.get());
            }
        }
        return lines;
    }
}
