/*
 * Creates and registers the mod's two blocks, four entity types and ten items inside
 * RegisterEvent, then supplies attributes, natural spawn placement rules and creative tab entries
 * from later mod-bus events. The public static fields stay null until onRegister fills them, so
 * the attribute, placement and tab handlers rely on running after registration. The blocks are
 * built lazily by flesh() and acid(); item registration calls flesh() again, so the flesh block
 * item wraps the very instance registered as a block.
 */
package com.example.horrorcat;

import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.HorrorCatEntity;
import com.example.horrorcat.entity.StomachMobEntity;
import com.example.horrorcat.entity.VesselEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Регистрация контента мода: блоки, сущности, предметы, атрибуты, правила спавна
 * и вкладки творческого режима.
 */
@EventBusSubscriber(modid = HorrorCatRegistry.MODID, bus = EventBusSubscriber.Bus.MOD)
public class HorrorCatRegistry {
    /**
     * Also the namespace of every id built by id(); Awards hard-codes the same string, so both
     * must change together.
     */
    public static final String MODID = "horrorcat";

    /**
     * The entity type and item fields below are assigned inside onRegister and are null before it
     * runs.
     */
    public static EntityType<CatEntity> CAT;
    public static EntityType<HorrorCatEntity> HORROR_CAT;
    public static EntityType<VesselEntity> VESSEL;
    public static EntityType<StomachMobEntity> STOMACH_MOB;
    public static Item CAT_EGG;
    public static Item HORROR_CAT_EGG;
    public static Item VESSEL_EGG;
    public static Item STOMACH_MOB_EGG;
    public static Item BANANA;
    public static Item CAT_HEART;
    public static Item CAT_CLAW;
    public static Item VESSEL_SHARD;
    public static Item FLESH_CHUNK;
    public static Item FLESH_ITEM;
    /** Плоть желудка: неразрушимая, светится, когда открыта. */
    public static Block FLESH;
    /** Кислота живота: видна и светится, но без коллизии — падаешь сквозь. */
    public static Block ACID;

    /**
     * Creates the block on the first call and returns the same instance afterwards. Destroy
     * strength -1 makes it unbreakable by mining, and the very large resistance stops explosions.
     * Light is 7 for states FleshBlock.isExposed accepts, otherwise 0.
     */
    public static Block flesh() {
        if (FLESH == null) {
            FLESH = new FleshBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .strength(-1.0F, 3_600_000.0F)
                    .sound(SoundType.SLIME_BLOCK)
                    .lightLevel(state -> FleshBlock.isExposed(state) ? 7 : 0)
                    .noLootTable());
        }
        return FLESH;
    }

    /**
     * Same lazy pattern as flesh(). noOcclusion plus the two false predicates stop it from hiding
     * neighbouring faces, suffocating entities inside it or blocking vision; every state gives
     * light level 3.
     */
    public static Block acid() {
        if (ACID == null) {
            ACID = new AcidBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .noCollission()
                    .noOcclusion()
                    .strength(-1.0F, 3_600_000.0F)
                    .lightLevel(state -> 3)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .noLootTable());
        }
        return ACID;
    }

    /**
     * Builds an id in the horrorcat namespace, e.g. id("acid") gives horrorcat:acid.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // Each register call runs its lambda only while its own registry is being filled, so
        // blocks, entity types and items are created in their registry's turn; blocks are filled
        // before items, which FLESH_ITEM needs.
        event.register(Registries.BLOCK, helper -> {
            helper.register(id("flesh"), flesh());
            helper.register(id("acid"), acid());
        });
        event.register(Registries.ENTITY_TYPE, helper -> {
            // sized sets the hitbox width and height in blocks: both cats are 1 by 2, the vessel 2
            // by 2.2, the stomach mob a low 1.2 by 0.7. clientTrackingRange is counted in chunks.
            CAT = EntityType.Builder.of(CatEntity::new, MobCategory.CREATURE)
                    .sized(1.0f, 2.0f)
                    .clientTrackingRange(8)
                    .build("cat");
            // fireImmune makes the Horror Cat take no damage from fire or lava.
            HORROR_CAT = EntityType.Builder.of(HorrorCatEntity::new, MobCategory.MONSTER)
                    .sized(1.0f, 2.0f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("horror_cat");
            // The MISC category keeps the vessel out of natural spawning, and onSpawnPlacements
            // gives it no rule either.
            VESSEL = EntityType.Builder.of(VesselEntity::new, MobCategory.MISC)
                    .sized(2.0f, 2.2f)
                    .clientTrackingRange(10)
                    .build("vessel");
            STOMACH_MOB = EntityType.Builder.of(StomachMobEntity::new, MobCategory.MONSTER)
                    .sized(1.2f, 0.7f)
                    .clientTrackingRange(8)
                    .build("stomach_mob");
            helper.register(id("cat"), CAT);
            helper.register(id("horror_cat"), HORROR_CAT);
            helper.register(id("vessel"), VESSEL);
            helper.register(id("stomach_mob"), STOMACH_MOB);
        });
        event.register(Registries.ITEM, helper -> {
            // Nutrition 4 restores two hunger shanks; saturation is nutrition times modifier times
            // 2, here 4 × 0.3 × 2 = 2.4.
            BANANA = new NamedItems.Plain("item.horrorcat.banana",
                    new Item.Properties().food(new FoodProperties.Builder()
                            .nutrition(4)
                            .saturationModifier(0.3f)
                            .build()));
            // alwaysEdible lets it be eaten at full hunger. Both effects apply with chance 1.0:
            // Regeneration amplifier 2 (level III) for 400 ticks = 20 s, Absorption amplifier 1
            // (level II) for 2400 ticks = 120 s. Suppliers create a fresh instance on each use.
            CAT_HEART = new NamedItems.Plain("item.horrorcat.cat_heart",
                    new Item.Properties()
                            .rarity(Rarity.RARE)
                            .food(new FoodProperties.Builder()
                                    .nutrition(8)
                                    .saturationModifier(1.0f)
                                    .alwaysEdible()
                                    .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 400, 2), 1.0f)
                                    .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 1), 1.0f)
                                    .build()));
            FLESH_CHUNK = new NamedItems.Plain("item.horrorcat.flesh_chunk",
                    new Item.Properties().food(new FoodProperties.Builder()
                            .nutrition(3)
                            .saturationModifier(0.2f)
                            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 100, 0), 0.3f)
                            .build()));
            VESSEL_SHARD = new NamedItems.Plain("item.horrorcat.vessel_shard", new Item.Properties());
            // createAttributes adds the netherite tier bonus 4 to the given 6, so with the
            // player's base 1 the claw deals 11 damage; speed modifier -2.0 on the base 4 gives 2
            // attacks per second. fireResistant keeps the dropped item from burning.
            CAT_CLAW = new NamedItems.Sword("item.horrorcat.cat_claw", Tiers.NETHERITE,
                    new Item.Properties().rarity(Rarity.EPIC).fireResistant()
                            .attributes(SwordItem.createAttributes(
                                    Tiers.NETHERITE, 6, -2.0f)));
            // Calls flesh() rather than reading FLESH so the item always wraps an existing block
            // instance, registered under the same path "flesh" as the block.
            FLESH_ITEM = new NamedItems.Block("block.horrorcat.flesh", flesh(), new Item.Properties());
            // The supplier reads the CAT field only when the egg asks for its type, so it sees the
            // value onRegister stored; the two ints are the egg's base and spot colours as
            // 0xRRGGBB.
            CAT_EGG = new NamedItems.Egg("item.horrorcat.cat_spawn_egg", () -> CAT,
                    0xA08060, 0xF0C040, new Item.Properties());
            HORROR_CAT_EGG = new NamedItems.Egg("item.horrorcat.horror_cat_spawn_egg", () -> HORROR_CAT,
                    0x201810, 0xFF0000, new Item.Properties());
            VESSEL_EGG = new NamedItems.Egg("item.horrorcat.vessel_spawn_egg", () -> VESSEL,
                    0xB02030, 0x4A5A30, new Item.Properties());
            STOMACH_MOB_EGG = new NamedItems.Egg("item.horrorcat.stomach_mob_spawn_egg", () -> STOMACH_MOB,
                    0x6A5040, 0xC03030, new Item.Properties());
            helper.register(id("banana"), BANANA);
            helper.register(id("cat_heart"), CAT_HEART);
            helper.register(id("flesh_chunk"), FLESH_CHUNK);
            helper.register(id("vessel_shard"), VESSEL_SHARD);
            helper.register(id("cat_claw"), CAT_CLAW);
            // предмет блока плоти
            helper.register(id("flesh"), FLESH_ITEM);
            helper.register(id("cat_spawn_egg"), CAT_EGG);
            helper.register(id("horror_cat_spawn_egg"), HORROR_CAT_EGG);
            helper.register(id("vessel_spawn_egg"), VESSEL_EGG);
            helper.register(id("stomach_mob_spawn_egg"), STOMACH_MOB_EGG);
        });
    }

    // ---- события модовой шины ----

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent e) {
        // Each of the four types is a living entity and must receive its attribute map here before
        // any instance can spawn.
        e.put(CAT, CatEntity.createAttributes().build());
        e.put(HORROR_CAT, HorrorCatEntity.createAttributes().build());
        e.put(VESSEL, VesselEntity.createAttributes().build());
        e.put(STOMACH_MOB, StomachMobEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent e) {
        // OR combines this predicate with any placement check already registered for the type.
        // Only the two cats get natural spawn rules; the Horror Cat uses the monster rule, which
        // needs darkness and a non-peaceful difficulty.
        e.register(CAT, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.OR);
        e.register(HORROR_CAT, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.OR);
    }

    @SubscribeEvent
    public static void onCreativeTab(BuildCreativeModeTabContentsEvent e) {
        // Each item goes into exactly one vanilla tab, chosen by comparing the tab key of the
        // event.
        if (e.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            e.accept(CAT_EGG);
            e.accept(HORROR_CAT_EGG);
            e.accept(VESSEL_EGG);
            e.accept(STOMACH_MOB_EGG);
        }
        if (e.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            e.accept(BANANA);
            e.accept(CAT_HEART);
            e.accept(FLESH_CHUNK);
        }
        if (e.getTabKey() == CreativeModeTabs.COMBAT) {
            e.accept(CAT_CLAW);
        }
        if (e.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            e.accept(VESSEL_SHARD);
        }
        if (e.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            e.accept(FLESH_ITEM);
        }
    }
}
