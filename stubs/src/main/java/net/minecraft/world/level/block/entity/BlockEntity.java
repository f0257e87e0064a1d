// Stand-in for Minecraft 1.21.1: extra data a placed block holds.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos pos;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }
}
