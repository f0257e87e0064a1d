// Stand-in for Minecraft 1.21.1: a living entity's walk animation, from how far it moved each tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, speedOld, position;

    /** Called each tick with the horizontal distance moved. */
    public void update(float moved) {
        speedOld = speed;
        speed += (Math.min(moved * 4.0F, 1.0F) - speed) * 0.4F;
        position += speed;
    }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
