// Stand-in for Minecraft 1.21.1: a block type with its states and settings.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    public final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final Properties properties;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.create();
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public Properties properties() { return properties; }

    /** The block entity a placed state holds, if any. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    public MutableComponent getName() {
        ResourceLocation id = BuiltInRegistries.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    /**
     * Gives the bare registry key, such as minecraft:stone, where Minecraft's Block.toString wraps
     * it as Block{minecraft:stone}.
     */
    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.getKey(this)); }
}
