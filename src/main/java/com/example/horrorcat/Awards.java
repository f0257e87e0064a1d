/*
 * Grants an advancement from the horrorcat namespace to a server player by completing its
 * criterion named "code". Calls with a null player, a player with no server, or an unknown
 * advancement name do nothing.
 */
package com.example.horrorcat;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Выдача достижений через критерий "code". */
public final class Awards {
    /**
     * award only completes a criterion that the advancement defines under this exact name.
     */
    private static final String CRITERION = "code";

    private Awards() {}

    /** Выдать достижение horrorcat:&lt;name&gt; игроку. */
    public static void grant(ServerPlayer p, String name) {
        if (p == null || p.server == null) return;
        AdvancementHolder holder = p.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("horrorcat", name));
        if (holder == null) return;
        p.getAdvancements().award(holder, CRITERION);
    }
}
