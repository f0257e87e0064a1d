/*
 * On login and respawn, gives a server player a tamed personal CatEntity unless one they own is
 * already within 256 blocks or a Horror Cat is within 160. The cat is tried at up to 12 random
 * spots 1.5–3 blocks around the player until one is free of collisions, falling back to the
 * player's own position. It is then tamed to the player, added to the world, and an action-bar
 * message is shown.
 */
package com.example.horrorcat;

import com.example.horrorcat.entity.CatEntity;
import com.example.horrorcat.entity.HorrorCatEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * При входе/респавне игрока спавнит ему личного кота, если своего кота нет
 * в радиусе 256 блоков и рядом нет Horror Cat.
 */
@EventBusSubscriber(modid = HorrorCatRegistry.MODID, bus = EventBusSubscriber.Bus.GAME)
public class PlayerCatSpawner {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) spawnCatFor(p);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) spawnCatFor(p);
    }

    private static void spawnCatFor(ServerPlayer p) {
        if (p.isSpectator()) return;
        ServerLevel level = p.serverLevel();

        AABB near = p.getBoundingBox().inflate(256.0);
        // Matches owners by UUID; a cat with no owner never counts, since equals with null is
        // false.
        boolean hasOwnCat = !level
                .getEntitiesOfClass(CatEntity.class, near, c -> p.getUUID().equals(c.getOwnerUUID()))
                .isEmpty();
        if (hasOwnCat) return;

        // рядом Horror Cat — кота не спавним
        if (!level.getEntitiesOfClass(HorrorCatEntity.class, p.getBoundingBox().inflate(160.0)).isEmpty()) return;

        CatEntity cat = HorrorCatRegistry.CAT.create(level);
        if (cat == null) return;

        // ищем место, куда влезет — чтобы кот не спавнился в блоке
        boolean placed = false;
        for (int i = 0; i < 12 && !placed; i++) {
            double a = level.random.nextDouble() * Math.PI * 2.0;
            // Distance runs from 1.5 to 3.0 blocks, e.g. a random value of 0.5 gives 2.25.
            double d = 1.5 + level.random.nextDouble() * 1.5;
            cat.moveTo(p.getX() + Math.cos(a) * d, p.getY(), p.getZ() + Math.sin(a) * d,
                    level.random.nextFloat() * 360f, 0f);
            placed = level.noCollision(cat);
        }
        if (!placed) {
            // Fallback after 12 blocked tries: the player's exact spot, using the player's yaw.
            cat.moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), 0f);
        }

        // Tamed before addFreshEntity so the owner is already set when the cat enters the world.
        cat.tame(p);
        level.addFreshEntity(cat);
        // The true argument shows the message in the action bar instead of chat.
        p.displayClientMessage(Lang.tr("message.horrorcat.cat_joined"), true);
    }
}
