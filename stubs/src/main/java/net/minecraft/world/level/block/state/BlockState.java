// Stand-in for Minecraft 1.21.1: a block with its property values; one shared instance per combination.
package net.minecraft.world.level.block.state;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    static BlockState of(Block block, Map<Property<?>, Comparable<?>> values) {
        return block.states.computeIfAbsent(values, v -> new BlockState(block, v));
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return block == Blocks.AIR; }
    /** Whether entities stand on and collide with it. */
    public boolean blocksMotion() { return !isAir() && block.properties().hasCollision(); }
    /**
     * Any face counts as sturdy when the block blocks motion, whereas Minecraft tests the
     * collision shape of the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return blocksMotion(); }
    public int getLightEmission() { return block.properties().lightEmission().applyAsInt(this); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) { return (T) values.get(p); }

    /**
     * Any property and value is accepted here and gives a new shared state, where Minecraft throws
     * for a property the block lacks.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return of(block, m);
    }

    @Override
    public String toString() {
        String props = values.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getName()))
                .map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(","));
        return block + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
