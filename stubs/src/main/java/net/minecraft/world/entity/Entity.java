// Stand-in for Minecraft 1.21.1: an entity's position, movement, data, saving and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public boolean hurtMarked, hasImpulse;
    public float fallDistance;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private UUID uuid = UUID.randomUUID();
    private Component customName;
    private RemovalReason removalReason;
    private CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        entityData = b.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYHeadRot(float rot) {}

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setYHeadRot(yRot);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    /**
     * Ignores partialTick in this stub, unlike Minecraft, which blends the previous and current
     * rotation by it.
     */
    public Vec3 getViewVector(float partialTick) {
        double p = xRot * Math.PI / 180.0, yw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    protected Component getTypeName() { return Component.literal(type.toString()); }
    public Component getName() { return hasCustomName() ? customName : getTypeName(); }

    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isSpectator() { return false; }
    public boolean isPushable() { return false; }
    /**
     * Only a removed entity is invulnerable here, unlike Minecraft, which also checks the
     * invulnerable flag, creative attackers, fire immunity and fall immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Plays nothing in this stub, unlike Minecraft, which plays the sound at the entity unless it
     * is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}
    public void sendSystemMessage(Component message) {}
    /** NeoForge's extra data that mods keep on an entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void tick() {}

    /** Applies the movement of this tick: no sideways collision, a stop on top of colliding blocks, gravity. */
    protected void travel() {
        Vec3 d = deltaMovement;
        double ny = y + d.y;
        boolean ground = false;
        if (d.y <= 0) {
            for (int by = (int) Math.ceil(y) - 1; by >= Math.floor(ny - 0.001); by--) {
                if (level.getBlockState(BlockPos.containing(x + d.x, by, z + d.z)).blocksMotion()) {
                    ny = by + 1;
                    ground = true;
                    break;
                }
            }
        }
        setPos(x + d.x, ny, z + d.z);
        onGround = ground;
        double f = ground ? 0.546 : 0.91;
        deltaMovement = new Vec3(d.x * f, ground ? 0 : (d.y - 0.08) * 0.98, d.z * f);
    }

    /**
     * Writes position and rotation as separate X, Y, Z, Yaw and Pitch keys and the name as plain
     * text, unlike Minecraft, which uses Pos and Rotation lists, stores Motion, and saves the name
     * as a serialized text component.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.put("NeoForgeData", persistentData);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) {}

    public void readAdditionalSaveData(CompoundTag tag) {}
}
