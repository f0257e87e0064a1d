// Stand-in for Minecraft 1.21.1: a level of the integrated server; ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Block ground, int groundTop, int minY, int height) {
        super(dimension, ground, groundTop, minY, height);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Fixed here; Minecraft reads the level's stored spawn.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Always 0 and sends nothing here; Minecraft sends to each nearby player and returns how
        // many received it.
        return 0;
    }

    /** Ticks every non-player entity once, then drops the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e instanceof ServerPlayer || e.isRemoved() || e.level() != this) continue;
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void removePlayer(ServerPlayer p) { entities.remove(p); }
}
