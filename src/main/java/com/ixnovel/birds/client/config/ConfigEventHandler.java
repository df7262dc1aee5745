/*
 * Listens for Forge config-changed events and, only for the jubitusbirds mod id, syncs the
 * annotated config into its static fields and then has BirdConfig reload its GUI values.
 */
package com.ixnovel.birds.client.config;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "jubitusbirds")
public class ConfigEventHandler {
    @SubscribeEvent
    public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
        if (!"jubitusbirds".equals(event.getModID())) return;
        // The sync runs first so the static fields already hold the edited values when BirdConfig
        // reloads them.
        ConfigManager.sync("jubitusbirds", Config.Type.INSTANCE);
        BirdConfig.reloadFromGuiConfig();
    }
}
