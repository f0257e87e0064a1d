// Stand-in for Minecraft 1.21.1: the volume channel of a sound.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, NEUTRAL, PLAYERS, AMBIENT }
