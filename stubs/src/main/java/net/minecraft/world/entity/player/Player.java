// Stand-in for Minecraft 1.21.1: a player's game mode, inventory, food, experience and messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;
    public int totalExperience;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public GameType gameMode() { return gameMode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean canBeSeenAsEnemy() { return !abilities.invulnerable; }
    @Override public Component getName() { return Component.literal(name); }
    @Override public float getEyeHeight() { return 1.62F; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand is always empty and the main hand is always slot 0, unlike the game.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return (!abilities.invulnerable || source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY))
                && super.hurt(source, amount);
    }

    /** Food is eaten when hungry, or always by an invulnerable player or for always-edible food. */
    public boolean canEat(boolean alwaysEdible) { return abilities.invulnerable || alwaysEdible || foodData.needsFood(); }

    /**
     * No clamp at zero or Integer.MAX_VALUE as in the game, and no stored level or progress.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }

    /** The level reached with the total points, by the game's cost per level. */
    public int experienceLevel() {
        int level = 0;
        for (int left = totalExperience; ; level++) {
            int cost = level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
            if (left < cost) return level;
            left -= cost;
        }
    }

    /**
     * These do nothing here; the game drops the item, plays the sound and shows the message.
     */
    public void drop(ItemStack stack, boolean includeThrower) {}
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void displayClientMessage(Component message, boolean actionBar) {}

    public static class Abilities {
        public boolean instabuild, invulnerable;
    }
}
