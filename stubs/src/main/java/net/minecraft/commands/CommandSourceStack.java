// Stand-in for Minecraft 1.21.1: who runs a command, with what permission; feedback goes to that player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    public boolean hasPermission(int level) { return permission >= level; }
    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * allowLogging is ignored in this stub; in Minecraft it also decides whether the message is
     * logged and broadcast to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { Main.show("[chat] " + message.get().getString()); }

    public void sendFailure(Component message) { Main.show("[error] " + message.getString()); }
}
