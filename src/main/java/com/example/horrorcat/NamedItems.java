/*
 * Item subclasses that share one pattern: each stores a translation key and returns Lang.tr(key)
 * from getName in place of the name derived from the registry id. Plain, Sword, Block and Egg each
 * extend the matching base class; HorrorCatRegistry builds one per item and passes its key. Sword
 * also heals its wielder on hits.
 */
package com.example.horrorcat;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

/**
 * Предметы с переводимыми названиями (через [Lang]).
 */
public final class NamedItems {
    private NamedItems() {}

    /** Обычный предмет. */
    public static class Plain extends Item {
        /**
         * Translation key fixed at construction, e.g. "item.horrorcat.banana".
         */
        private final String key;

        public Plain(String key, Properties props) {
            super(props);
            this.key = key;
        }

        @Override
        public Component getName(ItemStack stack) {
            return Lang.tr(this.key);
        }
    }

    /** Меч: лечит владельца на 1 хп за удар. */
    public static class Sword extends SwordItem {
        private final String key;

        public Sword(String key, Tier tier, Properties props) {
            super(tier, props);
            this.key = key;
        }

        @Override
        public Component getName(ItemStack stack) {
            return Lang.tr(this.key);
        }

        @Override
        public boolean hurtEnemy(ItemStack stack, LivingEntity target,
                                 LivingEntity attacker) {
            // Healing runs only when super reports a hit and the attacker is below max health, so
            // a hit at full health neither heals nor grants the advancement.
            boolean hit = super.hurtEnemy(stack, target, attacker);
            if (hit && attacker.getHealth() < attacker.getMaxHealth()) {
                attacker.heal(1.0f); // лайфстил: 1 хп за удар
                if (attacker instanceof ServerPlayer sp) {
                    // Called on every qualifying hit; awarding a criterion that is already
                    // complete has no further effect.
                    Awards.grant(sp, "vampire");
                }
            }
            return hit;
        }
    }

    /** Блок, который кладётся из инвентаря как блок, но носит переводимое имя. */
    public static class Block extends BlockItem {
        private final String key;

        public Block(String key, net.minecraft.world.level.block.Block block, Properties props) {
            super(block, props);
            this.key = key;
        }

        @Override
        public Component getName(ItemStack stack) {
            return Lang.tr(this.key);
        }
    }

    /** Яйцо спавна с переводимым именем. */
    public static class Egg extends DeferredSpawnEggItem {
        private final String key;

        /**
         * Takes a supplier so the entity type can be resolved later than the egg's construction.
         */
        public Egg(String key, Supplier<? extends EntityType<? extends Mob>> type,
                   int color1, int color2, Properties props) {
            super(type, color1, color2, props);
            this.key = key;
        }

        @Override
        public Component getName(ItemStack stack) {
            return Lang.tr(this.key);
        }
    }
}
