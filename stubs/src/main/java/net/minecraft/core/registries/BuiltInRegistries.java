// Stand-in for Minecraft 1.21.1: the registries the stand-in keeps, as id -> object maps.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Map<ResourceLocation, Block> BLOCK = new LinkedHashMap<>();
    public static final Map<ResourceLocation, Item> ITEM = new LinkedHashMap<>();
    public static final Map<ResourceLocation, EntityType<?>> ENTITY_TYPE = new LinkedHashMap<>();

    private BuiltInRegistries() {}

    /** The id an object was registered under, or null. */
    public static ResourceLocation getKey(Object o) {
        for (Map<ResourceLocation, ?> m : java.util.List.of(BLOCK, ITEM, ENTITY_TYPE)) {
            for (Map.Entry<ResourceLocation, ?> e : m.entrySet()) if (e.getValue() == o) return e.getKey();
        }
        return null;
    }
}
