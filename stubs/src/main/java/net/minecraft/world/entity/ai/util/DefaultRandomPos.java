// Stand-in for Minecraft 1.21.1: picks a random spot away from a position.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    /** A spot up to h blocks from the mob, within 45 degrees of straight away from the position. */
    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 away) {
        double a = Math.atan2(mob.getZ() - away.z, mob.getX() - away.x)
                + (mob.getRandom().nextDouble() - 0.5) * Math.PI / 2;
        double d = h * (0.5 + mob.getRandom().nextDouble() / 2);
        return new Vec3(mob.getX() + Math.cos(a) * d, mob.getY(), mob.getZ() + Math.sin(a) * d);
    }
}
