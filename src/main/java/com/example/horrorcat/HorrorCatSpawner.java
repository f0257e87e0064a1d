package com.example.horrorcat;

import com.example.horrorcat.entity.HorrorCatEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Спавн Horror Cat в Верхнем мире.
 *
 * Раз в 10 секунд для каждого игрока (кроме творческого/наблюдателя):
 *  - шанс 1 к 5;
 *  - если рядом (160 блоков) уже есть Horror Cat — не спавним;
 *  - точка: на кольце 40–70 блоков от игрока, с твёрдым грунтом под ногами.
 */
@EventBusSubscriber(modid = HorrorCatRegistry.MODID, bus = EventBusSubscriber.Bus.GAME)
public class HorrorCatSpawner {

    private static final int CHECK_EVERY_TICKS = 200; // 10 секунд
    private static final int CHANCE = 5;              // 1 / N
    private static final double MIN_DIST = 40.0;
    private static final double MAX_DIST = 70.0;
    private static final double NO_CAT_RADIUS = 160.0;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Each player counts on their own tickCount, so checks for different players are not
        // synchronised. Tick 0 also passes.
        if (p.tickCount % CHECK_EVERY_TICKS != 0) return;
        if (p.isCreative() || p.isSpectator()) return;

        ServerLevel level = p.serverLevel();
        if (level.dimension() != Level.OVERWORLD) return;

        RandomSource rand = level.random;
        // One roll every 10 s at 1 in 5 gives on average one spawn attempt per player every 50 s.
        if (rand.nextInt(CHANCE) != 0) return;

        // если Horror Cat уже где-то рядом — пропуск
        AABB area = p.getBoundingBox().inflate(NO_CAT_RADIUS);
        if (!level.getEntitiesOfClass(HorrorCatEntity.class, area).isEmpty()) return;

        // до 10 попыток найти подходящее место
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = rand.nextDouble() * Math.PI * 2.0;
            // The distance is uniform between 40 and 70. Per unit area, points land more densely
            // near the inner edge of the ring.
            double dist = MIN_DIST + rand.nextDouble() * (MAX_DIST - MIN_DIST);
            int bx = (int) Math.floor(p.getX() + Math.cos(angle) * dist);
            int bz = (int) Math.floor(p.getZ() + Math.sin(angle) * dist);
            // Unloaded chunks are skipped so the search never loads or generates terrain. The
            // shift by 4 floors correctly for negative coordinates.
            if (!level.hasChunk(bx >> 4, bz >> 4)) continue;
            // The heightmap gives the first free y above the top solid, non-leaf block, so
            // pos.below() is the surface block.
            int by = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
            BlockPos pos = new BlockPos(bx, by, bz);
            if (!level.getFluidState(pos.below()).isEmpty()) continue;
            if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) continue;

            HorrorCatEntity cat = HorrorCatRegistry.HORROR_CAT.create(level);
            // If the type cannot be created, retrying cannot help, so the method stops instead of
            // continuing.
            if (cat == null) return;
            cat.moveTo(bx + 0.5, by, bz + 0.5, rand.nextFloat() * 360f, 0f);
            // This checks the 1×2 hitbox against blocks and entities at the chosen spot.
            if (level.noCollision(cat)) {
                level.addFreshEntity(cat);
                return; // по одному спавну за тик проверки
            }
        }
    }
}
