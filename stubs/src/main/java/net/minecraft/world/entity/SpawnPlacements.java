// Stand-in for Minecraft 1.21.1: the natural-spawn rule of each entity type (natural spawning does not run here).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public final class SpawnPlacements {
    public static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new LinkedHashMap<>();

    private SpawnPlacements() {}

    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevel level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
