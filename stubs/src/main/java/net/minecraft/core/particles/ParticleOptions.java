// Stand-in for Minecraft 1.21.1: a particle to send.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
