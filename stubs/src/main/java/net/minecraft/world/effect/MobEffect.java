// Stand-in for Minecraft 1.21.1: a status effect; the stand-in only keeps and counts effects down.
package net.minecraft.world.effect;

public record MobEffect(String id) {
}
