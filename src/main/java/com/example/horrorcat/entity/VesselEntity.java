/*
 * A stationary, persistent mob that spawns StomachMobEntity minions near itself while a
 * non-spectator player is within 30 blocks, keeping the number of living minions within 14 blocks
 * under a cap taken from Stomach for the stage. setStage sets health, scale and XP, and the stored
 * stage and big flag set spawn pacing and caps. Both values are saved to and read back from NBT. A
 * successful hit may force an extra spawn, and death tells each player in the level how many
 * vessels remain in the arena or that the stage is over.
 */
package com.example.horrorcat.entity;

import com.example.horrorcat.HorrorCatRegistry;
import com.example.horrorcat.Lang;
import com.example.horrorcat.Stomach;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** 살덩어리 — 스테이지 적을 주기적으로 토해낸다 */
public class VesselEntity extends PathfinderMob {
    @Override
    protected Component getTypeName() { return Lang.tr("entity.horrorcat.vessel"); }

    /**
     * Stays 1 until setStage runs or a saved StomachStage tag is read.
     */
    private int stage = 1;
    private boolean big = false;
    /**
     * Ticks until the next spawn attempt; starting at 60, the first attempt comes about three
     * seconds after the vessel appears.
     */
    private int spawnTimer = 60;

    public int getStage() { return stage; }

    /**
     * Health is refilled to the new maximum. A big vessel ignores the stage for health and XP. A
     * small vessel at stage 3 gives 25 XP.
     */
    public void setStage(int s, boolean big) {
        this.stage = s;
        this.big = big;
        double hp = big ? Stomach.BIG_VESSEL_HP : Stomach.vesselHp(s);
        var m = getAttribute(Attributes.MAX_HEALTH);
        // The maximum is raised first because setHealth clamps to the current maximum health.
        if (m != null) m.setBaseValue(hp);
        setHealth((float) hp);
        if (big) {
            var sc = getAttribute(Attributes.SCALE);
            if (sc != null) sc.setBaseValue(1.7);
        }
        // A stage 1 small vessel gives 10 + 5 = 15, the same as the constructor default.
        this.xpReward = big ? 80 : 10 + 5 * s;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("StomachStage", stage);
        tag.putBoolean("BigVessel", big);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without the tag the current stage is kept, while a missing BigVessel tag reads as false.
        if (tag.contains("StomachStage")) stage = tag.getInt("StomachStage");
        this.big = tag.getBoolean("BigVessel");
    }

    public VesselEntity(EntityType<? extends VesselEntity> type, Level level) {
        super(type, level);
        this.xpReward = 15;
        // Together with removeWhenFarAway returning false, this keeps the vessel from despawning.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 8.0);
    }

    @Override
    protected boolean isImmobile() { return true; }

    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount % 10 == 0) {
            sl.sendParticles(ParticleTypes.CRIMSON_SPORE,
                    getX(), getY() + 1.2, getZ(), 2, 0.6, 0.8, 0.6, 0.0);
        }
        // Pre-decrement, so the rest of the method runs only on the tick the timer reaches zero.
        if (--spawnTimer > 0) return;
        // The timer is reset before the player and cap checks, so a skipped attempt still waits a
        // full interval. If spawnEvery gave 100, the next wait would be 100 to 139 ticks.
        spawnTimer = Stomach.spawnEvery(stage) + random.nextInt(40);
        // That 100 to 139 becomes 50 to 69 for a big vessel, and it never goes below 30.
        if (big) spawnTimer = Math.max(30, spawnTimer / 2);
        Player near = sl.getNearestPlayer(this, 30.0);
        if (near == null || near.isSpectator()) return;
        int around = sl.getEntitiesOfClass(StomachMobEntity.class,
                getBoundingBox().inflate(14), m -> m.isAlive()).size();
        // A big vessel allows twice the stage cap; only living minions count.
        if (around < Stomach.mobCap(stage) * (big ? 2 : 1)) spawnMob(sl);
    }

    /** 타이머와 상관없이 즉시 스폰을 시도한다 */
    public void spawnMobNow() {
        if (level() instanceof ServerLevel sl) spawnMob(sl);
    }

    private void spawnMob(ServerLevel sl) {
        // Up to 8 random spots on a ring 2 to 4 blocks out, at the vessel's height, are tried. The
        // first spot with no collision gets the minion, and if all 8 collide nothing spawns.
        for (int i = 0; i < 8; i++) {
            double ang = random.nextDouble() * Math.PI * 2;
            double dist = 2 + random.nextDouble() * 2;
            StomachMobEntity m = HorrorCatRegistry.STOMACH_MOB.create(sl);
            if (m == null) return;
            // The stage is applied before the minion is placed and added to the world.
            m.applyStage(stage);
            m.moveTo(getX() + Math.cos(ang) * dist, getY(), getZ() + Math.sin(ang) * dist,
                    random.nextFloat() * 360, 0);
            if (sl.noCollision(m)) {
                sl.addFreshEntity(m);
                sl.sendParticles(ParticleTypes.CRIMSON_SPORE,
                        m.getX(), m.getY() + 0.3, m.getZ(), 10, 0.3, 0.2, 0.3, 0.02);
                playSound(SoundEvents.SLIME_SQUISH, 1.0f, 0.7f);
                return;
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean res = super.hurt(source, amount);
        if (res && level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                    getX(), getY() + 1.2, getZ(), 6, 0.5, 0.6, 0.5, 0.1);
            // After damage that landed, a living vessel has a one in three chance to spawn at
            // once, skipping both the timer and the cap.
            if (isAlive() && random.nextInt(3) == 0) spawnMob(sl);
        }
        return res;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel sl)) return;
        sl.sendParticles(ParticleTypes.CRIMSON_SPORE,
                getX(), getY() + 1.0, getZ(), 60, 0.8, 0.9, 0.8, 0.05);
        sl.playSound(null, getX(), getY(), getZ(),
                SoundEvents.SLIME_DEATH, SoundSource.HOSTILE, 2.0f, 0.5f);
        int left = sl.getEntitiesOfClass(VesselEntity.class,
                Stomach.arena(), v -> v.isAlive()).size();
        for (var p : sl.players()) {
            // Shows the remaining count, else stage clear below the last stage, else all broken,
            // as an action bar message.
            p.displayClientMessage(left > 0
                    ? Lang.tr("message.horrorcat.stomach.vessels_left", left)
                    : (stage < Stomach.maxStage()
                    ? Lang.tr("message.horrorcat.stomach.stage_clear", stage)
                    : Lang.tr("message.horrorcat.stomach.all_broken")), true);
        }
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WARDEN_HEARTBEAT; }
    /**
     * An ambient heartbeat is attempted about every 50 ticks.
     */
    @Override public int getAmbientSoundInterval() { return 50; }
    @Override protected float getSoundVolume() { return 0.6f; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.SLIME_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.SLIME_DEATH; }
}
