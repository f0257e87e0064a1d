// Stand-in for Minecraft 1.21.1: the type of a registry, named by its key (the stand-in keeps id -> object maps).
package net.minecraft.core;

public interface Registry<T> {
}
