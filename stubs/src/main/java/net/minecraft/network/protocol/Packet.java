// Stand-in for Minecraft 1.21.1: a packet to the client.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /** The line the client shows for it, or null. */
    default String shown() { return null; }
}
