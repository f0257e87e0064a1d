// Stand-in for Minecraft 1.21.1: a loaded advancement: its id and criterion names.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Set<String> criteria) {
}
