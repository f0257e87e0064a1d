/*
 * Mod entry point: registers HorrorCatConfig.SPEC as the COMMON config on the mod container and,
 * only on the physical client, hooks up the config screen through ConfigScreenHook.
 */
package com.example.horrorcat;

import com.example.horrorcat.client.ConfigScreenHook;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod(HorrorCatRegistry.MODID)
public class HorrorCatMod {
    public HorrorCatMod(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, HorrorCatConfig.SPEC);
        // The dist check keeps ConfigScreenHook.register from running on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ConfigScreenHook.register(container);
        }
        // регистрация сущностей/предметов/блоков — через @EventBusSubscriber в HorrorCatRegistry
    }
}
