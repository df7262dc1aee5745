/*
 * Computes two multipliers, one for bird spawning and one for ambient sounds, from a species' day
 * or night view, the world's storm or rain state and a curve over the world's func_72820_D value
 * taken modulo 24000. Each multiplier starts at 1.0, multiplies in sanitized factors, and is
 * clamped to 0..8. The curves add a Gaussian bump at both ends of the cycle and subtract one
 * centered at 6000. A null world or species yields a neutral 1.0.
 */
package com.ixnovel.birds.client.util;

import com.ixnovel.birds.species.BirdSpecies;

import net.minecraft.world.World;

public final class BirdEnvironment {

    private BirdEnvironment() {}

    public static double spawnMultiplier(World world, BirdSpecies species, boolean isDay) {
        if (world == null || species == null) return 1.0;

        BirdSpecies.BirdSpeciesView v = species.viewForTime(isDay);

        double mul = 1.0;
        mul *= safeMul(v.spawnMul(), 0.0, 8.0, 1.0);

        // Storm is tested first, so during a storm the rain factor is never applied as well.
        if (isStorm(world)) {
            mul *= safeMul(species.weather != null ? species.weather.stormSpawnMul : 1.0, 0.0, 8.0, 1.0);
        } else if (isRain(world)) {
            mul *= safeMul(species.weather != null ? species.weather.rainSpawnMul : 1.0, 0.0, 8.0, 1.0);
        }

        mul *= timeSpawnCurve(world, isDay);
        return clamp(mul, 0.0, 8.0);
    }

    /**
     * NaN or infinite factors fall back to def instead of spoiling the whole product; finite ones
     * are clamped to lo..hi.
     */
    private static double safeMul(double v, double lo, double hi, double def) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return def;
        return clamp(v, lo, hi);
    }

    public static boolean isStorm(World world) {
        return world != null && world.func_72911_I();
    }

    public static boolean isRain(World world) {
        return world != null && world.func_72896_J();
    }

    private static double timeSpawnCurve(World world, boolean isDay) {
        long t = world.func_72820_D() % 24000L;

        // Bumps at both 0 and 24000 make the peak wrap across the cycle boundary. At t=0 the
        // result is about 1.20, at t=6000 about 0.88, and night scales either value by 0.75.
        double dawn = gaussian(t, 0, 900) + gaussian(t, 24000, 900);
        double noon = gaussian(t, 6000, 2200);

        double mul = 1.0 + 0.20 * dawn - 0.12 * noon;

        if (!isDay) mul *= 0.75;

        return clamp(mul, 0.0, 2.0);
    }

    private static double clamp(double v, double lo, double hi) {
        if (v < lo) return lo;
        if (v > hi) return hi;
        return v;
    }

    private static double gaussian(double t, double center, double width) {
        double x = (t - center) / width;
        return Math.exp(-(x * x));
    }

    /** Gesamt-Faktor für Ambient-Sounds. */
    public static double soundMultiplier(World world, BirdSpecies species, boolean isDay) {
        if (world == null || species == null) return 1.0;

        BirdSpecies.BirdSpeciesView v = species.viewForTime(isDay);

        double mul = 1.0;
        mul *= safeMul(v.soundMul(), 0.0, 8.0, 1.0);

        if (isStorm(world)) {
            mul *= safeMul(species.weather != null ? species.weather.stormSoundMul : 1.0, 0.0, 8.0, 1.0);
        } else if (isRain(world)) {
            mul *= safeMul(species.weather != null ? species.weather.rainSoundMul : 1.0, 0.0, 8.0, 1.0);
        }

        mul *= timeSoundCurve(world, isDay);

        // Night sound for species that cannot spawn at night drops to 5 percent instead of
        // reaching zero.
        if (!isDay && !species.canSpawnAtNight) {
            mul *= 0.05;
        }

        return clamp(mul, 0.0, 8.0);
    }

    private static double timeSoundCurve(World world, boolean isDay) {
        long t = world.func_72820_D() % 24000L;

        double dawn = gaussian(t, 0, 1000) + gaussian(t, 24000, 1000);
        double noon = gaussian(t, 6000, 2400);

        // Example: t=0 gives about 1.55, t=6000 about 0.75, and at night these become roughly 1.09
        // and 0.53.
        double mul = 1.0 + 0.55 * dawn - 0.25 * noon;

        if (!isDay) mul *= 0.70;

        return clamp(mul, 0.0, 2.5);
    }
}
