// Stand-in for Minecraft 1.21.1: block settings (collision and light are the ones the stand-in acts on).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        private boolean hasCollision = true;
        private ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        /**
         * These setters ignore their argument and store nothing, unlike Minecraft, which records
         * each one; only noCollission and lightLevel take effect here.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties strength(float hardness, float resistance) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties noLootTable() { return this; }
        public Properties noOcclusion() { return this; }
        public Properties isSuffocating(StatePredicate p) { return this; }
        public Properties isViewBlocking(StatePredicate p) { return this; }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public boolean hasCollision() { return hasCollision; }
        public ToIntFunction<BlockState> lightEmission() { return lightEmission; }
    }
}
