/*
 * Defines a small persistent hostile mob whose health, damage and speed start low and are rescaled
 * by applyStage using the stomach stage multipliers. It chases and melees the nearest player or
 * whoever hurt it, never despawns by distance, and uses spider sounds at a raised pitch.
 */
package com.example.horrorcat.entity;

import com.example.horrorcat.Lang;
import com.example.horrorcat.Stomach;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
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

/**
 * A weak hostile mob that lives in the stomach. Its base stats are scaled to the stomach
 * stage via {@link #applyStage(int)}.
 */
public class StomachMobEntity extends Monster {
    @Override
    protected Component getTypeName() {
        // The display name comes from this translation key.
        return Lang.tr("entity.horrorcat.stomach_mob");
    }

    public StomachMobEntity(EntityType<? extends StomachMobEntity> type, Level level) {
        super(type, level);
        this.xpReward = 2;
        // Marked persistent at construction, in addition to removeWhenFarAway returning false.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // applyStage multiplies these same base numbers, so both places must stay in step.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 6.0) // base weak; scaled by stage in applyStage
                .add(Attributes.ATTACK_DAMAGE, 1.5)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    /** Scales this mob's stats to the given stomach stage and refills its health. */
    public void applyStage(int stage) {
        // Each stat is set from the fixed base times the stage multiplier, not from its current
        // value, so calling again with another stage does not compound. With an HP multiplier of
        // 2, max health becomes 12.
        AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
        // Setting the max health base does not refill current health; that is why setHealth below
        // is needed.
        if (hp != null) hp.setBaseValue(6.0 * Stomach.mobHpMult(stage));
        AttributeInstance dmg = getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(1.5 * Stomach.mobDmgMult(stage));
        AttributeInstance spd = getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd != null) spd.setBaseValue(0.3 * Stomach.mobSpeedMult(stage));
        setHealth(getMaxHealth());
        // Experience grows by one per stage; stage 3, for example, gives 5.
        this.xpReward = 2 + stage;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Chases in melee at 1.1 times base speed and keeps its target even when it loses sight of
        // it.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, true));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // they should persist in the stomach
    }

    @Override
    public float getVoicePitch() {
        // Adds 0.4 to the default pitch, which keeps its random variation.
        return super.getVoicePitch() + 0.4f;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SPIDER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SPIDER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SPIDER_DEATH;
    }
}
