// Stand-in for Minecraft 1.21.1: health, damage, death, effects, attributes, AI steps and line of sight.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    public int deathTime, hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.SCALE);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance a = attributes.get(attribute);
        // Falls back to the attribute's default here, unlike Minecraft, which throws an
        // IllegalArgumentException for an attribute the entity lacks.
        return a == null ? attribute.value().defaultValue() : a.getValue();
    }

    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    @Override public float getBbWidth() { return super.getBbWidth() * getScale(); }
    @Override public float getBbHeight() { return super.getBbHeight() * getScale(); }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; yBodyRot = rot; }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    /**
     * Always replaces any effect of the same kind and returns true, unlike Minecraft, which merges
     * it with the current instance and can refuse it.
     */
    public boolean addEffect(MobEffectInstance e) {
        effects.put(e.getEffect(), e);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public Iterable<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    /** Whether this may attack the target; players in creative or spectator mode are no enemies. */
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return true; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No armor reduction and no invulnerability window after a hit here, unlike Minecraft,
        // where hits within that window deal only the amount beyond the last one.
        if (isInvulnerableTo(source) || isDeadOrDying()) return false;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
            attacker.lastHurtMob = this;
            attacker.lastHurtMobTimestamp = attacker.tickCount;
        }
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, where dying drops loot and experience and
     * announces the death.
     */
    public void die(DamageSource source) {}

    protected boolean isImmobile() { return isDeadOrDying(); }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
            return;
        }
        effects.values().removeIf(e -> !e.tick());
        if (!isImmobile()) serverAiStep();
        double ox = getX(), oz = getZ();
        travel();
        walkAnimation.update((float) Math.hypot(getX() - ox, getZ() - oz));
    }

    protected void serverAiStep() {}

    /** Pushes this away from the direction (x, z), less by its knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        hasImpulse = true;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x / 2 - push.x, onGround() ? Math.min(0.4, d.y / 2 + strength) : d.y, d.z / 2 - push.z);
    }

    /** Marches the eye-to-eye line and fails at the first colliding block. */
    public boolean hasLineOfSight(Entity e) {
        // Samples points 0.2 blocks apart and tests whole block cells, unlike Minecraft, which
        // clips the exact ray against block collision shapes.
        if (e.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(e.getX(), e.getEyeY(), e.getZ());
        double len = to.subtract(from).length();
        if (len > 128) return false;
        for (double t = 0; t < len; t += 0.2) {
            Vec3 p = from.add(to.subtract(from).scale(t / len));
            if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).blocksMotion()) return false;
        }
        return true;
    }

    /** Moves to the first colliding block below the spot if the body fits there. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        // The broadcast flag is ignored and liquid at the spot is not checked, unlike Minecraft,
        // which rejects a spot with liquid and can send the teleport event.
        BlockPos p = BlockPos.containing(x, y, z);
        int floor = level().getMinBuildHeight();
        while (p.getY() > floor && !level().getBlockState(p.below()).blocksMotion()) p = p.below();
        if (p.getY() <= floor) return false;
        double ox = getX(), oy = getY(), oz = getZ();
        setPos(x, p.getY(), z);
        if (level().noCollision(this)) return true;
        setPos(ox, oy, oz);
        return false;
    }

    protected SoundEvent getAmbientSound() { return null; }
    /**
     * Hurt and death sounds are null here, unlike Minecraft, which returns the generic hurt and
     * death sounds.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * A fixed 1.0 here, unlike Minecraft, which varies the pitch at random and raises it for
     * babies.
     */
    public float getVoicePitch() { return 1.0F; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        CompoundTag bases = new CompoundTag();
        attributes.forEach((a, i) -> bases.putDouble(a.value().id(), i.getBaseValue()));
        tag.put("Attributes", bases);
        tag.putFloat("Health", health);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag bases = tag.getCompound("Attributes");
        attributes.forEach((a, i) -> {
            if (bases.contains(a.value().id())) i.setBaseValue(bases.getDouble(a.value().id()));
        });
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}
