/*
 * Defines a block whose state carries six boolean face flags, all false in the default state.
 * Block's constructor calls createBlockStateDefinition to declare the flags before this
 * constructor sets them. Other code builds a state with chosen faces through withFaces and asks
 * isExposed whether any face is set. The shown name comes from Lang.tr rather than from the
 * block's own id.
 */
package com.example.horrorcat;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Плоть желудка: по свойству на каждую грань, открытая грань светится. */
public class FleshBlock extends Block {
    /**
     * The six face properties reuse the shared booleans from BlockStateProperties, so they are the
     * same property objects that other blocks declare.
     */
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public FleshBlock(Properties props) {
        super(props);
        // stateDefinition already exists here because super(props) has run
        // createBlockStateDefinition; setting every face to false makes the default state one that
        // isExposed reports as not exposed.
        registerDefaultState(stateDefinition.any()
                .setValue(UP, false).setValue(DOWN, false)
                .setValue(NORTH, false).setValue(SOUTH, false)
                .setValue(EAST, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property later passed to setValue must be added here; setValue on a property the
        // state lacks throws.
        builder.add(UP, DOWN, NORTH, SOUTH, EAST, WEST);
    }

    /** A state counts as exposed when any of its faces borders a non-solid block. */
    public static boolean isExposed(BlockState state) {
        // Example: a state with only WEST true gives true, and the default state gives false.
        return state.getValue(UP) || state.getValue(DOWN) || state.getValue(NORTH)
                || state.getValue(SOUTH) || state.getValue(EAST) || state.getValue(WEST);
    }

    /** The block's state with the given faces marked as exposed. */
    public static BlockState withFaces(Block block, boolean up, boolean down, boolean north,
                                       boolean south, boolean east, boolean west) {
        // Starts from the given block's default state, so that block must declare all six face
        // properties, as FleshBlock does, or setValue throws.
        return block.defaultBlockState()
                .setValue(UP, up).setValue(DOWN, down)
                .setValue(NORTH, north).setValue(SOUTH, south)
                .setValue(EAST, east).setValue(WEST, west);
    }

    @Override
    public MutableComponent getName() {
        // The name comes from Lang.tr with this fixed key instead of Block's default name.
        return Lang.tr("block.horrorcat.flesh");
    }
}
