package com.example.horrorcat.entity;

import com.example.horrorcat.Awards;
import com.example.horrorcat.HorrorCatConfig;
import com.example.horrorcat.HorrorCatRegistry;
import com.example.horrorcat.Lang;
import com.example.horrorcat.Stomach;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A tamable cat that turns horrifying the longer a player stays near it.
 *
 * Stages: 0 normal cat (follows you, purrs) → 1 vanishes out of sight while you
 * aren't looking its way → 2 attacks the nearest player → 3 transforms into the
 * Horror Cat, which appears some distance ahead of the player.
 * Feeding it a banana can tame a wild one or heal a tame one; a Cat Heart
 * purifies it back to stage 0.
 */
public class CatEntity extends TamableAnimal {

    @Override
    protected Component getTypeName() { return Lang.tr("entity.horrorcat.cat"); }

    /**
     * Synced so clients see the stage; values run 0 to 3, and tick() never lowers it. Only the Cat
     * Heart and beginSwallow() reset it to 0.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE =
            SynchedEntityData.defineId(CatEntity.class, EntityDataSerializers.INT);

    /** Ticks to reach each stage while a player is within range (3 minutes = 3600). */
    private static final int STAGE1_AT = 3600;
    private static final int STAGE2_AT = 7200;
    private static final int STAGE3_AT = 10800;

    private int stageTimer = 0;
    private int vanishCooldown = 200;
    private int fleeTicks = 0;
    private int purrCooldown = 600;

    public CatEntity(EntityType<? extends CatEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STAGE, 0);
        // Both keys get their ids from defineId in declaration order, DATA_STAGE first. This runs
        // from the constructor, after class initialisation, so the later static declaration of
        // DATA_MOUTH is already set.
        builder.define(DATA_MOUTH, 0);
    }

    public int getStage() { return entityData.get(DATA_STAGE); }
    public void setStage(int stage) { entityData.set(DATA_STAGE, stage); }

    // ---- Stomach-feeding ------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_MOUTH =
            SynchedEntityData.defineId(CatEntity.class, EntityDataSerializers.INT);

    /** 0 closed .. 20 fully open, driven by the entity for a slow animated maw. */
    public int getMouth() { return entityData.get(DATA_MOUTH); }

    /** Ticks to fully open; then up to `SUCK` ticks of pull; then close and release. */
    private static final int SWALLOW_OPEN_TICKS = 40;
    private static final int SWALLOW_SUCK_TICKS = 140;

    /**
     * Neither field is written to save data, so reloading the entity ends any swallow in progress.
     */
    private int swallowTicks = -1; // -1 = not swallowing
    private UUID swallowTarget = null;

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("HorrorStage", getStage());
        tag.putInt("HorrorStageTimer", stageTimer);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without these keys reads as 0, so older or new cats start at stage 0 with a zero
        // timer.
        setStage(tag.getInt("HorrorStage"));
        stageTimer = tag.getInt("HorrorStageTimer");
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3D, true));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The Cat Heart purifies a corrupted cat back to stage 0.
        if (stack.is(HorrorCatRegistry.CAT_HEART) && isTame() && isOwnedBy(player) && getStage() < 3) {
            // The client only reports success; the item use and state change happen on the server.
            if (level().isClientSide) return InteractionResult.SUCCESS;
            if (!player.getAbilities().instabuild) stack.shrink(1);
            setStage(0);
            stageTimer = 0;
            setTarget(null);
            setHealth(getMaxHealth());
            level().broadcastEntityEvent(this, (byte) 7);
            playSound(SoundEvents.CAT_PURR, 1.5F, 0.8F);
            player.displayClientMessage(Lang.tr("message.horrorcat.cat_purified"), true);
            if (player instanceof ServerPlayer sp) {
                Awards.grant(sp, "purified");
            }
            return InteractionResult.CONSUME;
        }

        // From stage 2 on, bananas do nothing special and fall through to the base interaction.
        if (!stack.is(HorrorCatRegistry.BANANA) || getStage() >= 2) {
            return super.mobInteract(player, hand);
        }
        if (level().isClientSide) return InteractionResult.SUCCESS;
        if (!player.getAbilities().instabuild) stack.shrink(1);

        if (!isTame()) {
            // One chance in three to tame; the banana is used up either way.
            if (random.nextInt(3) == 0) {
                tame(player);
                navigation.stop();
                setTarget(null);
                level().broadcastEntityEvent(this, (byte) 7); // hearts
            } else {
                level().broadcastEntityEvent(this, (byte) 6); // smoke
            }
        } else {
            heal(4.0F);
            level().broadcastEntityEvent(this, (byte) 7);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;

        // Mid-"swallow": pin the cat and pull its victim into its open maw.
        if (swallowTicks >= 0) { tickSwallow(); return; }

        // Slow passive regeneration toward full health (one point every catRegenSeconds).
        if (tickCount % (20 * HorrorCatConfig.catRegenSeconds()) == 0 && getHealth() < getMaxHealth()) {
            heal(1.0F);
        }

        // Growth only progresses while a player is nearby.
        Player p = level().getNearestPlayer(this, 40.0D);
        // With no player within 40 blocks the timer pauses but is not reset.
        if (p == null || p.isSpectator()) return;

        stageTimer++;
        // For example, a timer of 7200 gives stage 2 and 10800 gives stage 3. The stage only rises
        // here.
        int wanted = stageTimer >= STAGE3_AT ? 3 : stageTimer >= STAGE2_AT ? 2 : stageTimer >= STAGE1_AT ? 1 : 0;
        if (wanted > getStage()) {
            setStage(wanted);
            // Pitch rises with the stage: 0.8, 1.0, then 1.2.
            p.playNotifySound(SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 0.7F, 0.6F + 0.2F * wanted);
            playSound(SoundEvents.CAT_HISS, 1.5F, 0.6F);
        }

        // Purring healing aura: nearby owner regenerates briefly (comfort early on).
        if (getStage() <= 1) purr();

        switch (getStage()) {
            case 0 -> followOwner();
            case 1 -> { followOwner(); vanishAroundCorner(p); }
            case 2 -> aggressive(p);
            // Stage 3 tries to transform once a second and keeps retrying until a spawn spot is
            // found.
            default -> { if (tickCount % 20 == 0) transformToHorror(p); }
        }
    }

    /** Stage 0-1: passive regeneration for a hurt owner within 8 blocks. */
    private void purr() {
        if (!isTame()) return;
        // The cooldown only counts down while the cat is tame and at stage 0 or 1. 600 ticks is 30
        // seconds between purrs.
        if (purrCooldown > 0) { purrCooldown--; return; }
        LivingEntity owner = getOwner();
        if (owner == null || distanceTo(owner) > 8.0 || owner.getHealth() >= owner.getMaxHealth()) return;
        owner.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
        playSound(SoundEvents.CAT_PURR, 1.0F, 1.0F);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART,
                    owner.getX(), owner.getY() + 1.5, owner.getZ(), 5, 0.4, 0.4, 0.4, 0.02);
        }
        purrCooldown = 600;
    }

    private void followOwner() {
        // Runs every 10 ticks. The cat walks after the owner beyond 6 blocks and teleports within
        // 2 blocks of them beyond 30.
        if (!isTame() || tickCount % 10 != 0) return;
        LivingEntity owner = getOwner();
        if (owner == null) return;
        double d = distanceTo(owner);
        if (d > 6.0) getNavigation().moveTo(owner, 1.2D);
        if (d > 30.0) {
            // Keep up: blink near the owner if it straggles (only at stage 0-1).
            randomTeleport(owner.getX() + (random.nextDouble() - 0.5) * 4.0,
                    owner.getY(), owner.getZ() + (random.nextDouble() - 0.5) * 4.0, false);
        }
    }

    /** Stage 1: the cat teleports somewhere out of sight while the player isn't looking its way. */
    private void vanishAroundCorner(Player p) {
        if (vanishCooldown > 0) { vanishCooldown--; return; }
        // 0.30 is about 72 degrees off the view direction; anything inside that cone counts as
        // being watched.
        if (lookDot(p) > 0.30D) return; // player is looking toward us
        for (int i = 0; i < 6; i++) {
            double a = random.nextDouble() * Math.PI * 2.0D;
            // Targets a ring 10 to 22 blocks from the player.
            double dist = 10.0D + random.nextDouble() * 12.0D;
            // A successful teleport that is still in sight stays moved, and the loop tries again.
            // After six attempts the cat stays wherever the last success put it.
            if (randomTeleport(p.getX() + Math.cos(a) * dist, p.getY(), p.getZ() + Math.sin(a) * dist, false)
                    && !p.hasLineOfSight(this)) {
                break;
            }
        }
        // 300 to 699 ticks until the next vanish.
        vanishCooldown = 300 + random.nextInt(400);
    }

    /** Stage 2: hostile toward the nearest player; after striking them, it flees briefly. */
    private void aggressive(Player p) {
        if (fleeTicks > 0) {
            fleeTicks--;
            setTarget(null);
            if (tickCount % 10 == 0) {
                // Up to 16 blocks horizontally and 7 vertically away from the player. Null means
                // no spot was found this time.
                Vec3 away = DefaultRandomPos.getPosAway(this, 16, 7, p.position());
                if (away != null) getNavigation().moveTo(away.x, away.y, away.z, 1.5D);
            }
            return;
        }
        LivingEntity t = getTarget();
        if ((t == null || !t.isAlive()) && distanceTo(p) < 24.0) setTarget(p);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit && getStage() >= 2) {
            // Four seconds of fleeing after each landed hit.
            fleeTicks = 80;
            setTarget(null);
        }
        return hit;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Any player, including the owner, is accepted without the base checks.
        if (getStage() >= 2 && target instanceof Player) return true; // any player is fair game
        return super.canAttack(target);
    }

    /** Final stage: vanish and respawn as the Horror Cat 35-50 blocks ahead, where the player is looking. */
    private void transformToHorror(Player p) {
        if (!(level() instanceof ServerLevel sl)) return;
        Vec3 look = p.getLookAngle();
        // When looking almost straight up or down the horizontal look vector is near zero, so +X
        // is used as the heading.
        double baseAngle = (look.x * look.x + look.z * look.z) < 1.0E-4D ? 0.0D : Math.atan2(look.z, look.x);
        for (int attempt = 0; attempt < 12; attempt++) {
            // A 30-degree cone centred on the look heading, 35 to 50 blocks out.
            double a = baseAngle + (random.nextDouble() - 0.5) * Math.toRadians(30.0);
            double dist = 35.0D + random.nextDouble() * 15.0D;
            int bx = (int) Math.floor(p.getX() + Math.cos(a) * dist);
            int bz = (int) Math.floor(p.getZ() + Math.sin(a) * dist);
            // Unloaded chunks are skipped so the search never loads or generates terrain.
            if (!sl.hasChunk(bx >> 4, bz >> 4)) continue;
            // The heightmap gives the first Y above the top motion-blocking, non-leaf block, so
            // the cat stands on that surface.
            int by = sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
            BlockPos pos = new BlockPos(bx, by, bz);
            if (!sl.getFluidState(pos.below()).isEmpty()) continue;
            if (!sl.getBlockState(pos.below()).isFaceSturdy(sl, pos.below(), Direction.UP)) continue;

            HorrorCatEntity cat = HorrorCatRegistry.HORROR_CAT.create(sl);
            // If creation fails, the whole attempt is abandoned until the next second.
            if (cat == null) return;
            cat.moveTo(bx + 0.5, by, bz + 0.5, random.nextFloat() * 360.0F, 0.0F);
            // The collision check needs the position, so it must come after moveTo.
            if (!sl.noCollision(cat)) continue;
            if (hasCustomName()) cat.setCustomName(getCustomName());
            // The Horror Cat is added before this cat is removed. If all 12 attempts fail, nothing
            // is removed.
            sl.addFreshEntity(cat);
            discard();
            return;
        }
    }

    // ---- The swallow ----------------------------------------------------

    /**
     * "Cat, open your mouth": hunker in place, yawn wide, suck the player off their
     * feet and into the maw, then close it. If consumed, tame the cat on them.
     */
    public void beginSwallow(Player victim) {
        this.swallowTarget = victim.getUUID();
        this.swallowTicks = 0;
        setStage(0); // reset corruption progress
        stageTimer = 0;
        getNavigation().stop();
        setTarget(null);
    }

    private void tickSwallow() {
        if (!(level() instanceof ServerLevel sl)) return;
        Player target = swallowTarget == null ? null : level().getPlayerByUUID(swallowTarget);
        // The target is looked up by UUID every tick, so a relogged player is found again if still
        // eligible.
        if (!(target instanceof ServerPlayer sp) || !sp.isAlive() || sp.isSpectator() || sp.level() != level()
                || distanceToSqr(sp) > 64.0 * 64.0) {
            endSwallow(); // they changed dimension / died / logged out / got too far → abort quietly
            return;
        }
        swallowTicks++;
        getNavigation().stop();
        faceTowards(sp);

        // Phase 1 – yawn wide and let out a roar.
        int open = Math.min(20, swallowTicks * 20 / SWALLOW_OPEN_TICKS);
        if (open != getMouth()) entityData.set(DATA_MOUTH, open);
        if (swallowTicks == 1) {
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3.0F, 0.6F);
            sp.displayClientMessage(Lang.tr("message.horrorcat.cat_opens_mouth"), true);
        }
        // The pull starts on tick 40, with t = 0.
        if (swallowTicks < SWALLOW_OPEN_TICKS) return;

        // Phase 2 – suck them toward the gaping maw. Pull gently at first, then harder,
        // with soul-fire streaming into the mouth.
        Vec3 mouth = mouthPos();
        Vec3 chest = sp.position().add(0, sp.getBbHeight() * 0.5, 0);
        Vec3 to = mouth.subtract(chest);
        double dist = to.length();
        int t = swallowTicks - SWALLOW_OPEN_TICKS;
        // Starts at 0.12 and grows 0.006 per tick, reaching the 0.90 cap at t = 130.
        double strength = Math.min(0.90, 0.12 + t * 0.006);
        if (dist > 1.0E-3) {
            // Damping the player's own velocity by 0.6 each tick keeps the pull dominant.
            sp.setDeltaMovement(sp.getDeltaMovement().scale(0.6).add(to.normalize().scale(strength)));
            // Makes the server send the changed velocity to the client; without it the pull is not
            // applied to the player.
            sp.hurtMarked = true;
        }
        // Suction: soul-fire flames stream in toward the jaws.
        for (int i = 0; i < 6; i++) {
            Vec3 from = mouth.add((random.nextDouble() - 0.5) * 8.0,
                    (random.nextDouble() - 0.5) * 5.0, (random.nextDouble() - 0.5) * 8.0);
            Vec3 v = mouth.subtract(from).scale(0.12);
            // A count of 0 makes the offsets a velocity (scaled by 1.0), so each flame drifts
            // toward the mouth.
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    from.x, from.y, from.z, 0, v.x, v.y, v.z, 1.0);
        }
        if (swallowTicks % 12 == 0) {
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 1.5F, 0.5F);
        }

        // Close the maw the moment they reach the jaws, or after the suck window elapses.
        if (dist < 2.2 || t >= SWALLOW_SUCK_TICKS) {
            finishSwallow(sp, sl);
        }
    }

    private void finishSwallow(ServerPlayer victim, ServerLevel sl) {
        boolean ok = Stomach.swallow(victim);
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_BURP, SoundSource.NEUTRAL, 2.0F, 0.6F);
        // Swallow state is cleared before taming, whether or not Stomach.swallow succeeded.
        endSwallow();
        if (ok) {
            // Only tamed when Stomach.swallow reports success.
            tame(victim); // eating a player flips allegiance to the swallowed player
            level().broadcastEntityEvent(this, (byte) 7); // hearts flash on tame at the end
        }
    }

    private void endSwallow() {
        this.swallowTicks = -1;
        this.swallowTarget = null;
        entityData.set(DATA_MOUTH, 0);
    }

    private void faceTowards(Entity e) {
        double dx = e.getX() - getX(), dz = e.getZ() - getZ();
        // Minecraft yaw 0 faces +Z while atan2 measures from +X, hence the 90-degree shift.
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        setYRot(yaw);
        this.yBodyRot = yaw;
        setYHeadRot(yaw);
    }

    /** World position of the maw, ahead of the head along the cat's facing. */
    private Vec3 mouthPos() {
        float yaw = this.yBodyRot * Mth.DEG_TO_RAD;
        // The forward vector for a yaw is (-sin, cos); the mouth sits 0.40 blocks ahead and 0.95
        // above the feet.
        return new Vec3(getX() - Mth.sin(yaw) * 0.40, getY() + 0.95, getZ() + Mth.cos(yaw) * 0.40);
    }

    @Override
    protected boolean isImmobile() { return super.isImmobile() || swallowTicks >= 0; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Protect it for the duration of the eating animation so damage can't interrupt the swallow.
        return swallowTicks >= 0 || super.isInvulnerableTo(source);
    }

    /** Dot product of the player's view with the direction toward us (1 = staring). */
    private double lookDot(Player p) {
        Vec3 view = p.getViewVector(1.0F).normalize();
        Vec3 to = new Vec3(getX() - p.getX(), getEyeY() - p.getEyeY(), getZ() - p.getZ()).normalize();
        return view.dot(to);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) { return null; }

    @Override
    public boolean isFood(ItemStack stack) { return false; }

    @Override
    protected SoundEvent getAmbientSound() {
        // Hissing starts at stage 2, when the cat becomes hostile.
        return getStage() >= 2 ? SoundEvents.CAT_HISS : SoundEvents.CAT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.CAT_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.CAT_DEATH; }
}
