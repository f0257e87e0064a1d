// Stand-in for NeoForge 21.1: posted once per registry; mods add their objects under ids.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> key;
    private final Map<ResourceLocation, ?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key, Map<ResourceLocation, ?> registry) {
        this.key = key;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        // Stores into a plain map, so a repeated id replaces the earlier value, while a Minecraft
        // registry rejects duplicate ids.
        if (key.equals(this.key)) consumer.accept((id, value) -> ((Map<ResourceLocation, T>) registry).put(id, value));
    }

    public interface RegisterHelper<T> {
        void register(ResourceLocation id, T value);
    }
}
