// Stand-in for Minecraft 1.21.1: the player on the server; what it is shown is printed by the console.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    /**
     * Every player starts as a level-4 operator here; Minecraft takes the level from the server's
     * operator list.
     */
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id) {
        super(level, name);
        this.server = server;
        setUUID(id);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public PlayerAdvancements getAdvancements() { return server.getPlayerAdvancements(this); }
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
    }

    /** Moves the player, into another level if given. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != level()) {
            serverLevel().removePlayer(this);
            level.addFreshEntity(this);
        }
        moveTo(x, y, z, yaw, pitch);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Main.show((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void sendSystemMessage(Component message) { Main.show("[chat] " + message.getString()); }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Always a plain "<name> died" line here; Minecraft uses the combat tracker's death
        // message and the showDeathMessages rule.
        Main.show("[chat] " + getName().getString() + " died");
    }
}
