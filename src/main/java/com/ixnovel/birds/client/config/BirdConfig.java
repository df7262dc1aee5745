package com.ixnovel.birds.client.config;

/**
 * The values BirdManager reads each tick: a copy of IxnovelBirdsConfig taken at start and again
 * whenever the options screen is confirmed.
 */
public final class BirdConfig {

    public static int softTarget;
    public static int hardCap;
    public static double spawnRadius;
    public static double despawnDistance;

    static {
        // Runs on class load, so the first read gets the configured values rather than zeros.
        reloadFromGuiConfig();
    }

    private BirdConfig() {}

    /**
     * BirdManager reads only these copies; a changed option takes effect once this is called.
     */
    public static void reloadFromGuiConfig() {
        softTarget = IxnovelBirdsConfig.softTarget;
        hardCap = IxnovelBirdsConfig.hardCap;
        spawnRadius = IxnovelBirdsConfig.spawnRadius;
        despawnDistance = IxnovelBirdsConfig.despawnDistance;
    }
}
