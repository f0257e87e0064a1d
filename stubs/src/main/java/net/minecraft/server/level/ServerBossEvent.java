// Stand-in for Minecraft 1.21.1: a boss bar shown to some players; showing it or changing its colour prints it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public void addPlayer(ServerPlayer p) {
        if (players.add(p)) {
            p.bossBars.add(this);
            // Prints a console line where the game sends the player a packet that adds the bar.
            Main.show("[bossbar] " + this);
        }
    }

    public void removePlayer(ServerPlayer p) {
        if (players.remove(p)) p.bossBars.remove(this);
    }

    public void removeAllPlayers() { new ArrayList<>(players).forEach(this::removePlayer); }

    @Override
    public void setColor(BossBarColor color) {
        boolean changed = color != getColor();
        super.setColor(color);
        if (changed && !players.isEmpty()) Main.show("[bossbar] " + this);
    }
}
