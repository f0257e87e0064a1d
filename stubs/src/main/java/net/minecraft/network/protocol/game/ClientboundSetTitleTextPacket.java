// Stand-in for Minecraft 1.21.1: shows a title.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<Object> {
    /**
     * The game's packet has no console line.
     */
    @Override
    public String shown() { return "[title] " + text.getString(); }
}
