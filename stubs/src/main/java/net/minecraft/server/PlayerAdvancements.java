// Stand-in for Minecraft 1.21.1: one player's advancement progress; completing one prints it.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> done = new HashMap<>();

    /** Awards a criterion the advancement declares; false if it has no such criterion or it was done. */
    public boolean award(AdvancementHolder holder, String criterion) {
        Set<String> d = done.computeIfAbsent(holder.id(), k -> new HashSet<>());
        if (!holder.criteria().contains(criterion) || !d.add(criterion)) return false;
        if (d.containsAll(holder.criteria())) Main.show("[advancement] " + holder.id());
        return true;
    }
}
