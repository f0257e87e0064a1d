// Stand-in for Minecraft 1.21.1: the player's connection; a packet that shows something prints it.
package net.minecraft.server.network;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public void send(Packet<?> packet) {
        String shown = packet.shown();
        if (shown != null) Main.show(shown);
    }
}
