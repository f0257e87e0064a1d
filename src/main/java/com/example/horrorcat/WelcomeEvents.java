/*
 * On each login of a server-side player, sends three styled chat lines once per player, and only
 * while the welcome option is enabled. A boolean flag in the player's persistent data marks
 * players who have already been greeted, so their later logins return early.
 */
package com.example.horrorcat;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** One-time welcome for new players, printed as chat lines. */
@EventBusSubscriber(modid = "horrorcat", bus = EventBusSubscriber.Bus.GAME)
public class WelcomeEvents {

    private static final String FLAG = "horrorcat_welcomed";

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        // The pattern match skips non-server player entities. Turning welcome off in config skips
        // the whole check and leaves the flag untouched.
        if (!(e.getEntity() instanceof ServerPlayer p) || !HorrorCatConfig.welcome()) return;
        CompoundTag root = p.getPersistentData();
        // getCompound returns a fresh empty tag when the key is absent, so on a first login
        // getBoolean reads false.
        CompoundTag saved = root.getCompound("PlayerPersisted");
        if (saved.getBoolean(FLAG)) return;
        saved.putBoolean(FLAG, true);
        // Writing the tag back is required because a freshly created tag is not attached to root.
        // Without this line the flag would be lost and the welcome would repeat on every login.
        root.put("PlayerPersisted", saved);

        p.sendSystemMessage(Lang.tr("message.horrorcat.welcome.title").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        p.sendSystemMessage(Lang.tr("message.horrorcat.welcome.hint").withStyle(ChatFormatting.RED));
        p.sendSystemMessage(Lang.tr("message.horrorcat.welcome.lang").withStyle(ChatFormatting.GRAY));
    }
}
