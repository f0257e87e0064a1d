// Stand-in for Minecraft 1.21.1: an item type; a right click eats it when it is food.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public Component getName(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.getKey(this);
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public ItemAttributeModifiers getDefaultAttributeModifiers() { return properties.attributes; }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** A right click in the air or on the block in front: eats the item when it is food. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        FoodProperties food = properties.food;
        if (food == null || !player.canEat(food.canAlwaysEat())) return InteractionResult.PASS;
        player.getFoodData().eat(food);
        for (FoodProperties.PossibleEffect e : food.effects()) {
            if (level.random.nextFloat() < e.probability()) player.addEffect(e.effect().get());
        }
        if (!player.getAbilities().instabuild) player.getItemInHand(hand).shrink(1);
        return InteractionResult.CONSUME;
    }

    /** The block two steps ahead of the player's feet. */
    protected static BlockPos inFront(Player player) {
        Vec3 look = new Vec3(player.getLookAngle().x, 0, player.getLookAngle().z).normalize().scale(2);
        return BlockPos.containing(player.getX() + look.x, player.getY(), player.getZ() + look.z);
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.getKey(this)); }

    public static class Properties {
        private FoodProperties food;
        private ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        public Properties food(FoodProperties food) { this.food = food; return this; }
        /**
         * Rarity and fire resistance are dropped here, unlike the game, which stores them on the
         * item.
         */
        public Properties rarity(Rarity rarity) { return this; }
        public Properties fireResistant() { return this; }
        public Properties attributes(ItemAttributeModifiers attributes) { this.attributes = attributes; return this; }
    }
}
