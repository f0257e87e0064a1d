/*
 * Defines the stomach acid block as a half-transparent block whose displayed name comes from
 * Lang.tr with the key block.horrorcat.acid.
 */
package com.example.horrorcat;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Кислота 6-й стадии желудка: без коллизии, слабо светится. */
public class AcidBlock extends HalfTransparentBlock {
    public AcidBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MutableComponent getName() {
        return Lang.tr("block.horrorcat.acid");
    }
}
