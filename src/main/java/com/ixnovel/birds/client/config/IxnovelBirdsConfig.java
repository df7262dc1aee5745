package com.ixnovel.birds.client.config;

import net.minecraftforge.common.config.Config;

/**
 * The mod's options, as Forge keeps them in config/jubitusbirds.cfg and IxnovelMainConfigGui
 * shows them. BirdConfig holds the copy the game reads.
 */
@Config(modid = "jubitusbirds")
public class IxnovelBirdsConfig {

    /**
     * Forge stores these fields and keeps them within the stated ranges. The game reads the copies
     * in BirdConfig, not these.
     */
    @Config.Comment("Birds around the player above which new spawns grow rarer.")
    @Config.RangeInt(min = 0, max = 256)
    public static int softTarget = 12;

    @Config.Comment("Birds around the player that are never exceeded.")
    @Config.RangeInt(min = 0, max = 256)
    public static int hardCap = 20;

    @Config.Comment("Horizontal distance from the player within which birds appear, in blocks.")
    @Config.RangeDouble(min = 4.0, max = 128.0)
    public static double spawnRadius = 32.0;

    /**
     * This is measured in three dimensions, so height above the player counts too.
     */
    @Config.Comment("Distance from the player past which a bird is dropped, in blocks.")
    @Config.RangeDouble(min = 16.0, max = 256.0)
    public static double despawnDistance = 96.0;
}
