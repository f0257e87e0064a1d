/*
 * Defines a 300-health boss monster whose server tick drives a boss bar, three health-based
 * phases, pounces, blinks behind players, a stare-triggered scare and health regeneration, all
 * gated by per-entity tick cooldowns. customServerAiStep refreshes bar progress and membership and
 * calls updatePhase, which swaps transient speed and damage modifiers and roars when a higher
 * phase is entered. Later phases shorten cooldowns and add effects on hit. Damage taken is capped
 * per hit and can provoke a retaliatory blink. On death it spawns a cat at its position and, when
 * the config allows, starts that cat swallowing the killer or the nearest player, then discards
 * itself.
 */
package com.example.horrorcat.entity;

import com.example.horrorcat.HorrorCatConfig;
import com.example.horrorcat.HorrorCatRegistry;
import com.example.horrorcat.Lang;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The transformed horror cat — reverts to a cat on death.
 * 变异的惊悚猫—死亡时会变回一只猫。
 * <ul>
 *   <li><b>Scare gaze</b> triggers only when a player <i>stares at its face</i> (precise look check).
 *   <li><b>Pounce</b>: if it has line of sight and the player is a few blocks away, it lunges
 *       forward with an impulse (dash-like).
 *   <li><b>Blink strike</b>: it darts to just behind a player; striking it can also trigger a
 *       retaliatory blink.
 *   <li><b>Boss phases</b>: below 66%/33% HP it speeds up, hits harder, and lashes out with a
 *       roar (shockwave knockback + darkness). Boss bar turns purple in the last phase.
 * </ul>
 */
public class HorrorCatEntity extends Monster {
    /**
     * Uses the same translation key as the boss bar title, so the mob's name and the bar show the
     * same text.
     */
    @Override
    protected Component getTypeName() {
        return Lang.tr("entity.horrorcat.horror_cat");
    }

    /**
     * Fixed ids let applyPhaseModifiers remove the previous phase's modifiers before adding the
     * new ones.
     */
    private static final ResourceLocation PHASE_SPEED_ID = ResourceLocation.fromNamespaceAndPath("horrorcat", "phase_speed");
    private static final ResourceLocation PHASE_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("horrorcat", "phase_damage");

    /**
     * Starts red with a ten-notch overlay; customServerAiStep adds and removes players by
     * distance.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(Lang.tr("entity.horrorcat.horror_cat"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Cooldowns count down once per server tick in tick(); blink and pounce start above zero, so
     * neither fires right after spawning.
     */
    private int scareCooldown = 0;
    private int blinkCooldown = 100;
    private int pounceCooldown = 60;
    /**
     * 0 means no phase has been computed yet; updatePhase sets 1 to 3 on the first server AI step
     * and skips the roar for that first change.
     */
    private int phase = 0;
    /**
     * Counts ticks since the last damage that went through; hurt resets it and tick increments it.
     */
    private int sinceHurt = 0;
    /**
     * Guards die so the cat is spawned only once.
     */
    private boolean reverted = false;

    public HorrorCatEntity(EntityType<? extends HorrorCatEntity> type, Level level) {
        super(type, level);
        this.xpReward = 50;
    }

    /**
     * Base stats before phase modifiers; phases 2 and 3 raise MOVEMENT_SPEED and ATTACK_DAMAGE on
     * top of these.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating first, then the melee chase, then idle strolling and
        // looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Retaliating against whoever hurt it takes priority over picking the nearest visible
        // player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Progress is the health fraction; for example, 150 of 300 gives a half-full bar.
        bossEvent.setProgress(getHealth() / getMaxHealth());
        updatePhase();
        // Every 10 ticks, players within 48 blocks are shown the bar and the rest lose it.
        // Comparing squared distances avoids a square root.
        if (this.tickCount % 10 == 0 && level() instanceof ServerLevel sl) {
            for (ServerPlayer sp : sl.players()) {
                if (distanceToSqr(sp) < 48.0 * 48.0) bossEvent.addPlayer(sp);
                else bossEvent.removePlayer(sp);
            }
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Clears the bar for every player still tracked, so none keeps it after the mob is
        // removed.
        super.remove(reason);
        bossEvent.removeAllPlayers();
    }

    // ---- Phases ----
    private void updatePhase() {
        // For example, 150 of 300 (0.5) is phase 2 and 90 of 300 (0.3) is phase 3.
        float ratio = getHealth() / getMaxHealth();
        int np = ratio < 0.33f ? 3 : ratio < 0.66f ? 2 : 1;
        // Runs every AI step but acts only on a change. Healing back above a threshold lowers the
        // phase and drops modifiers without a roar.
        if (np == phase) return;
        int old = phase;
        phase = np;
        applyPhaseModifiers();
        if (old != 0 && np > old) roar(); // 首次设定阶段（如重新加载后）不算破阶段，避免重进世界时误嚎
    }

    private void applyPhaseModifiers() {
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance dmg = getAttribute(Attributes.ATTACK_DAMAGE);
        if (speed == null || dmg == null) return;
        // Removing by id first replaces the previous phase's modifier instead of stacking a second
        // one.
        speed.removeModifier(PHASE_SPEED_ID);
        dmg.removeModifier(PHASE_DAMAGE_ID);
        if (phase >= 2) {
            // Phase 2 adds 15% of base speed (0.35 to 0.4025) and 4 damage (16); phase 3 adds 30%
            // (0.455) and 8 damage (20). Transient modifiers are not written to save data.
            speed.addTransientModifier(new AttributeModifier(PHASE_SPEED_ID, phase == 2 ? 0.15 : 0.30, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            dmg.addTransientModifier(new AttributeModifier(PHASE_DAMAGE_ID, phase == 2 ? 4.0 : 8.0, AttributeModifier.Operation.ADD_VALUE));
        }
        bossEvent.setColor(phase == 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.RED);
    }

    private void roar() {
        playSound(SoundEvents.RAVAGER_ROAR, 3.0f, 0.5f);
        blinkCooldown = 0; // unleash a blink after roaring
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SONIC_BOOM, getX(), getY() + 1.0, getZ(), 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.0, getZ(), 60, 1.5, 1.0, 1.5, 0.08);
        }
        // Hits every non-creative, non-spectator player within 8 blocks of its bounding box.
        for (Player pl : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(8.0))) {
            if (pl.isCreative() || pl.isSpectator()) continue;
            // knockback pushes opposite the given vector, so passing mob minus player sends the
            // player away from the mob.
            pl.knockback(1.6, getX() - pl.getX(), getZ() - pl.getZ());
            // Marks the player's velocity as changed so the server sends the push to the client.
            pl.hurtMarked = true;
            pl.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0));
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // 单次伤害上限 30，防止一击秒杀；BYPASSES_INVULNERABILITY 的伤害不受限制
        if (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount = Math.min(amount, 30f);
        }
        boolean res = super.hurt(source, amount);
        // Only damage that landed resets the idle-regen timer.
        if (res) sinceHurt = 0;
        // Retaliation needs a ready blink, a 1-in-4 roll and a player as the damage's causing
        // entity, such as the shooter of an arrow.
        if (res && !level().isClientSide && blinkCooldown <= 0 && random.nextInt(4) == 0
                && source.getEntity() instanceof Player attacker) {
            teleportBehind(attacker); // retaliatory blink
            blinkCooldown = 100;
        }
        return res;
    }

    @Override
    public void tick() {
        super.tick();
        // Client copies run only the base tick; all timers, effects and movement below are
        // server-side.
        if (level().isClientSide) return;
        if (scareCooldown > 0) scareCooldown--;
        if (blinkCooldown > 0) blinkCooldown--;
        sinceHurt++;
        // 未受伤超过 10 秒用 bossRegenIdle 回血，否则用 bossRegenCombat（受伤时计时重置）
        if (this.tickCount % 20 == 0 && getHealth() < getMaxHealth()) {
            // Checked every 20 ticks, so a config value of 1.0 heals 1 HP per second; a value of
            // zero or less heals nothing.
            double regen = sinceHurt > 200 ? HorrorCatConfig.bossRegenIdle()
                    : HorrorCatConfig.bossRegenCombat();
            if (regen > 0) {
                this.heal((float) regen);
                if (level() instanceof ServerLevel sl && sinceHurt > 200) {
                    sl.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 1.2, getZ(), 3, 0.4, 0.6, 0.4, 0.02);
                }
            }
        }
        if (level() instanceof ServerLevel sl && this.tickCount % 5 == 0) {
            sl.sendParticles(phase >= 3 ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.SOUL,
                    getX(), getY() + 1.0, getZ(), 3, 0.4, 0.8, 0.4, 0.01);
        }
        // P2+ darkness pulse on surrounding players (shadow "shrouds everything")
        if (phase >= 2 && this.tickCount % 40 == 0) {
            // Every 40 ticks an 80-tick darkness is reapplied, so it does not lapse while a player
            // stays within 20 blocks. It is ambient and has hidden particles.
            for (Player pl : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(20.0))) {
                if (pl.isCreative() || pl.isSpectator()) continue;
                pl.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, true, false));
            }
        }

        LivingEntity target = getTarget();
        // Pounce: close in a few blocks -> lunge forward (dash-like)
        if (pounceCooldown > 0) { pounceCooldown--; }
        else if (target != null && onGround() && hasLineOfSight(target)) {
            // Only targets between 4 and 14 blocks away are lunged at; otherwise the cooldown
            // stays at zero and the check repeats next tick.
            double d = distanceTo(target);
            if (d > 4.0 && d < 14.0) {
                Vec3 dir = new Vec3(target.getX() - getX(), 0, target.getZ() - getZ()).normalize();
                // Sets a horizontal speed of 1 toward the target plus 0.55 upward; hasImpulse
                // flags the velocity change for syncing.
                setDeltaMovement(dir.x * 1.0, 0.55, dir.z * 1.0);
                hasImpulse = true;
                playSound(SoundEvents.CAT_HISS, 1.5f, 0.5f);
                // Phase 1 waits 115 to 174 ticks, phase 2 waits 90 to 149 and phase 3 waits 65 to
                // 124; the floor of 40 is not reached in phases up to 3.
                pounceCooldown = Math.max(40, 140 - phase * 25) + random.nextInt(60);
            }
        }
        // Blink strike behind player (more frequent in later phases)
        if (target instanceof Player hunted && blinkCooldown <= 0 && distanceTo(hunted) > 5.0
                && random.nextInt(Math.max(12, 48 - phase * 10)) == 0) {
            // Reached with a per-tick chance of 1 in 38, 28 or 18 for phases 1 to 3, and only when
            // the hunted player is more than 5 blocks away.
            teleportBehind(hunted);
            // The next blink waits 130, 100 or 70 ticks, plus up to 199 more, for phases 1 to 3.
            blinkCooldown = Math.max(60, 160 - phase * 30) + random.nextInt(200);
        }
        if (scareCooldown > 0) return;
        // Only the single nearest player within 80 blocks is tested; other players looking at it
        // are ignored for that tick.
        Player p = level().getNearestPlayer(this, 80.0);
        if (p == null || p.isCreative() || p.isSpectator()) return;
        // 仅当玩家直视其面部时触发（精确判定），随后传送至身后
        if (isLookedAtBy(p)) {
            p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
            p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0));
            p.playNotifySound(SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 1.0f, 0.5f);
            p.playNotifySound(SoundEvents.GHAST_SCREAM, SoundSource.HOSTILE, 1.0f, 0.4f);
            p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.5f, 0.8f);
            // The scared player gets the mob behind them and becomes its target.
            teleportBehind(p);
            setTarget(p);
            playSound(SoundEvents.CAT_HISS, 2.0f, 0.5f);
            // 300 ticks allows at most one scare every 15 seconds.
            scareCooldown = 300;
        }
    }

    /** Precise "staring at its face": player's view ray ~at this mob & unobstructed (~13° cone). */
    private boolean isLookedAtBy(Player p) {
        // Compares the player's view direction with the unit vector from the player's eyes to this
        // mob's eyes. A dot product above 0.975 means the mob is within about 12.8 degrees of the
        // view direction.
        Vec3 view = p.getViewVector(1.0f).normalize();
        Vec3 to = new Vec3(getX() - p.getX(), getEyeY() - p.getEyeY(), getZ() - p.getZ()).normalize();
        return view.dot(to) > 0.975 && p.hasLineOfSight(this);
    }

    /** Blinks to just behind the player's facing direction, trying 2.5, 3.5, then 5 blocks back. */
    private void teleportBehind(Player p) {
        // Uses only the horizontal part of the look vector; looking nearly straight up or down
        // leaves it near zero, and then no blink happens.
        Vec3 look = p.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        if (flat.lengthSqr() < 1e-4) return;
        flat = flat.normalize();
        // For a player facing +X, the first try is at player X minus 2.5. randomTeleport returns
        // false when a spot is unusable, so the next, farther distance is tried; if all three
        // fail, the mob stays put.
        for (double dist : new double[]{2.5, 3.5, 5.0}) {
            double x = p.getX() - flat.x * dist;
            double z = p.getZ() - flat.z * dist;
            if (randomTeleport(x, p.getY(), z, true)) return;
        }
    }

    // ---- Revert ----
    @Override
    public void die(DamageSource source) {
        // Vanilla death handling runs first; the revert happens only on the server and only once.
        super.die(source);
        if (reverted || !(level() instanceof ServerLevel sl)) return;
        reverted = true;
        // If creation returns null, the mob is still discarded below and no cat is left behind.
        CatEntity cat = HorrorCatRegistry.CAT.create(sl);
        if (cat != null) {
            // Keeps the horror cat's yaw but levels the pitch.
            cat.moveTo(getX(), getY(), getZ(), getYRot(), 0.0F);
            if (hasCustomName()) cat.setCustomName(getCustomName());
            // Prefer the killing player (unless spectating); otherwise the nearest player within 40 blocks.
            Player victim = source.getEntity() instanceof Player killer && !killer.isSpectator()
                    ? killer : sl.getNearestPlayer(this, 40.0);
            // The cat joins the level before beginSwallow is called on it.
            sl.addFreshEntity(cat);
            if (victim != null && HorrorCatConfig.swallowEnabled())
                cat.beginSwallow(victim); // 吞噬（若功能开启）
            sl.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.0, getZ(), 40, 0.6, 0.9, 0.6, 0.05);
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.CAT_AMBIENT, SoundSource.NEUTRAL, 1.5f, 1.0f);
        }
        // Removes the body at once, whether or not a cat was spawned.
        discard();
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Never despawns because players moved away.
        return false;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // Effects and lifesteal apply only when a hit landed on a living entity; phases 2 and 3
        // each add one more effect.
        if (hit && target instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0));
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0));
            if (phase >= 2) living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
            if (phase >= 3) living.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 1));
            this.heal((float) (HorrorCatConfig.bossLifesteal()
                    * (phase >= 3 ? 2.0 : 1.0))); // lifesteal, doubled in phase 3
        }
        return hit;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 120;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.CAT_HISS;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.CAT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CAT_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A fixed low pitch, without the random variation of the default.
        return 0.6F;
    }
}
