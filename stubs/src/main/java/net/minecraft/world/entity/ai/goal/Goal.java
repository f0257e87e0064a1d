// Stand-in for Minecraft 1.21.1: one piece of mob behaviour, run every server AI step (most goals do nothing here).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public void tick() {}
}
