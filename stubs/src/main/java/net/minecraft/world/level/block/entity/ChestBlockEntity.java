// Stand-in for Minecraft 1.21.1: a chest's items, rolled from its loot table when first opened.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChestBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>();
    private ResourceKey<LootTable> lootTable;
    private long seed;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void setLootTable(ResourceKey<LootTable> table, long seed) {
        this.lootTable = table;
        this.seed = seed;
    }

    /** Opens the chest: rolls its loot table once, then lists what it holds. */
    public List<ItemStack> open(MinecraftServer server) {
        if (lootTable != null) {
            LootTable table = server.lootTables.get(lootTable.location());
            if (table != null) items.addAll(table.getRandomItems(RandomSource.create(seed)));
            lootTable = null;
        }
        return items;
    }
}
