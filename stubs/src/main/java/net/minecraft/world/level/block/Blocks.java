// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod places, and the overworld's ground.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    /**
     * Apart from the chest, each block here is a plain Block that has only collision and light
     * set, without the behaviour that Minecraft's own block subclasses add.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of()));
    public static final Block BONE_BLOCK = register("bone_block", new Block(Properties.of()));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", new Block(Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().lightLevel(s -> 15)));
    public static final Block SHROOMLIGHT = register("shroomlight", new Block(Properties.of().lightLevel(s -> 15)));
    /**
     * Weeping vines only carries the age property 0..25 here, while Minecraft's WeepingVinesBlock
     * also grows and checks its support.
     */
    public static final Block WEEPING_VINES = register("weeping_vines", new Block(Properties.of().noCollission()) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
            b.add(BlockStateProperties.AGE_25);
        }
    });
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", new Block(Properties.of().noCollission()));
    public static final Block CRIMSON_ROOTS = register("crimson_roots", new Block(Properties.of().noCollission()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.put(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
