// Stand-in for Minecraft 1.21.1: the integrated server: its levels, players, data, commands and tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    public final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final IEventBus bus;
    private int tickCount;

    public MinecraftServer(IEventBus bus) { this.bus = bus; }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public int getTickCount() { return tickCount; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer p) {
        return playerAdvancements.computeIfAbsent(p.getUUID(), k -> new PlayerAdvancements());
    }

    /** One tick: non-player entities of every level, then each player and its tick event, then the server's. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tickEntities();
        // Players tick after every level's entities here; Minecraft ticks them in their own
        // level's entity pass.
        for (ServerPlayer p : new ArrayList<>(players)) {
            p.tickCount++;
            p.tick();
            bus.post(new PlayerTickEvent.Post(p));
        }
        // Only Post events are fired here; NeoForge also fires the Pre events before the tick.
        bus.post(new ServerTickEvent.Post(this));
    }
}
