// Stand-in for Minecraft 1.21.1: walks a mob in a straight line at its speed toward a spot or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always returns true, even where the game finds no path and returns false.
     */
    public boolean moveTo(Entity e, double speed) {
        stop();
        targetEntity = e;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        stop();
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    /**
     * Steps straight toward the goal, ignoring blocks and height, where the game follows a
     * computed path.
     */
    public void tick() {
        Vec3 to = targetEntity != null && targetEntity.isAlive() && targetEntity.level() == mob.level()
                ? targetEntity.position() : target;
        if (to == null) return;
        Vec3 d = new Vec3(to.x - mob.getX(), 0, to.z - mob.getZ());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed;
        if (d.length() <= Math.max(step, 1.0)) {
            stop();
            return;
        }
        Vec3 m = d.normalize().scale(step);
        mob.setPos(mob.getX() + m.x, mob.getY(), mob.getZ() + m.z);
        mob.setYHeadRot((float) Math.toDegrees(Math.atan2(-m.x, m.z)));
        mob.setYRot(mob.yHeadRot);
    }
}
