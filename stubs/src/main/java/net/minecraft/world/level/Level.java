// Stand-in for Minecraft 1.21.1: a level's blocks (stored per position over a flat or empty base) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide = false;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Block ground;
    private final int groundTop, minY, height;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    /** Blocks up to groundTop are the ground block, unless set; a null ground leaves air everywhere. */
    protected Level(ResourceKey<Level> dimension, Block ground, int groundTop, int minY, int height) {
        this.dimension = dimension;
        this.ground = ground;
        this.groundTop = groundTop;
        this.minY = minY;
        this.height = height;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DamageSources damageSources() { return damageSources; }
    public int getMinBuildHeight() { return minY; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        if (s != null) return s;
        return ground != null && pos.getY() <= groundTop && pos.getY() >= minY
                ? ground.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Flags are ignored and no neighbours are told; the game also returns false for an unchanged
     * state or a position outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.asLong(), state);
        BlockEntity be = state.getBlock().newBlockEntity(pos.immutable(), state);
        if (be != null) blockEntities.put(pos.asLong(), be);
        else blockEntities.remove(pos.asLong());
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    /**
     * Every position has no fluid here, unlike the game.
     */
    public FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }
    /** Every chunk counts as loaded. */
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }

    /** The first y above the top colliding block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = minY + height - 1; y >= minY; y--) {
            if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return y + 1;
        }
        return minY;
    }

    /** Whether the entity's box is clear of colliding blocks. */
    public boolean noCollision(Entity e) {
        AABB b = e.getBoundingBox();
        for (int x = (int) Math.floor(b.minX); x < b.maxX; x++)
            for (int y = (int) Math.floor(b.minY); y < b.maxY; y++)
                for (int z = (int) Math.floor(b.minZ); z < b.maxZ; z++)
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
        return true;
    }

    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        entities.add(e);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public abstract List<? extends Player> players();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> !e.isSpectator());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        }
        return out;
    }

    /** The nearest player who is not a spectator within the distance, or null. */
    public Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        for (Player p : players()) {
            double d = p.distanceToSqr(from);
            if (!p.isSpectator() && d <= distance * distance && (best == null || d < best.distanceToSqr(from))) best = p;
        }
        return best;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /**
     * These do nothing here, so no entity event or sound reaches any client.
     */
    public void broadcastEntityEvent(Entity e, byte event) {}
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {}
}
