package com.ixnovel.birds.species;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * One bird species, read with Gson from its folder's species.json; every value left out of the
 * file keeps the default written here.
 */
public class BirdSpecies {

    /**
     * Left out or blank in the file, the loader uses the folder name instead.
     */
    public String name;
    /** Set from the folder the species was loaded from, never from the file. */
    public transient String folderName;
    /** The folder's PNG files, set by the loader through ClientTextureReloader. */
    public transient List<ResourceLocation> textures = new ArrayList<>();

    /**
     * Only species with this set spawn at night; the tests expect a day species' night calls at
     * 0.05 of a night species' calls.
     */
    public boolean canSpawnAtNight = false;
    public BirdSpeciesView day = new BirdSpeciesView();
    public BirdSpeciesView night = new BirdSpeciesView();
    public WeatherSettings weather = new WeatherSettings();
    public SpawnSettings spawning = new SpawnSettings();
    public SoundSpamSettings soundSpam = new SoundSpamSettings();
    public SilhouetteSettings silhouette = new SilhouetteSettings();

    public BirdSpeciesView viewForTime(boolean isDay) {
        return isDay ? day : night;
    }

    /** Spawn and call factors for one half of the day. */
    public static class BirdSpeciesView {
        /**
         * Gson fills only the keys present, so a view written as {"spawnMul": 8} keeps soundMul at
         * 1.0.
         */
        public double spawnMul = 1.0;
        public double soundMul = 1.0;

        public double spawnMul() {
            return spawnMul;
        }

        public double soundMul() {
            return soundMul;
        }
    }

    /** Factors applied in rain; a storm's replace them, it does not add to them. */
    public static class WeatherSettings {
        /**
         * With these defaults, a clear-weather factor of x becomes 0.4x in rain and 0.1x in a
         * storm, not 0.04x.
         */
        public double rainSpawnMul = 0.4;
        public double stormSpawnMul = 0.1;
        public double rainSoundMul = 0.5;
        public double stormSoundMul = 0.2;
    }

    public static class SpawnSettings {
        /** 0 or less: no cap for this species beside the global one. */
        public int maxAroundPlayer = 6;
        /**
         * A spawn marked at tick 100 with 50 here keeps the species from starting another until
         * tick 150.
         */
        public int cooldownAfterSpawnTicks = 100;
        /** A spawn places one to this many birds together. */
        public int flockSize = 3;
    }

    /** How many calls of this species may sound within a radius during one cooldown window. */
    public static class SoundSpamSettings {
        /**
         * With 2, a third call inside callRadiusBlocks is refused until callCooldownTicks have
         * passed; 0 lets no call through.
         */
        public int maxCallsPerRadius = 2;
        public double callRadiusBlocks = 16.0;
        public int callCooldownTicks = 60;
    }

    /** How BirdSilhouetteCache turns the texture into a lofted body. */
    public static class SilhouetteSettings {
        /** Alpha from which a pixel counts as part of the bird (0..255). */
        public int alphaThreshold = 64;
        /** Rows averaged on each side when the outline is smoothed. */
        public int smoothRadius = 1;
        /** Rings from tail to head; ModelBird's distant LOD profiles (6, 5, 4) reduce this count. */
        public int ringCount = 8;
        public float densityPow = 0.5f;
        public float bellPow = 0.6f;
        public float thickGain = 1.0f;
        public float coreWidthFact = 0.8f;
        public float coreThickFact = 0.85f;

        /**
         * Must list every field, or a copy keeps that field's default and no longer matches its
         * source in the mesh cache.
         */
        public SilhouetteSettings copy() {
            SilhouetteSettings c = new SilhouetteSettings();
            c.alphaThreshold = alphaThreshold;
            c.smoothRadius = smoothRadius;
            c.ringCount = ringCount;
            c.densityPow = densityPow;
            c.bellPow = bellPow;
            c.thickGain = thickGain;
            c.coreWidthFact = coreWidthFact;
            c.coreThickFact = coreThickFact;
            return c;
        }

        /**
         * Brings every value into the range buildShape can use: a threshold of 0 would count
         * transparent pixels, and the factors past 1 would push the core outside the outer body.
         */
        public void clamp() {
            // The int fields pass through the float clamp; every bound here is exact as a float,
            // so casting back loses nothing.
            alphaThreshold = (int) clamp(alphaThreshold, 1, 255);
            smoothRadius = (int) clamp(smoothRadius, 0, 8);
            ringCount = (int) clamp(ringCount, 3, 64);
            densityPow = clamp(densityPow, 0.05f, 8f);
            bellPow = clamp(bellPow, 0.05f, 8f);
            thickGain = clamp(thickGain, 0f, 4f);
            coreWidthFact = clamp(coreWidthFact, 0f, 1f);
            coreThickFact = clamp(coreThickFact, 0f, 1f);
        }

        private static float clamp(float v, float lo, float hi) {
            // Written so that NaN falls to the low end instead of passing through.
            if (!(v >= lo)) return lo;
            return v > hi ? hi : v;
        }

        /**
         * Computed from the values alone (not from identity), so equal settings share a cache
         * entry, also from one run to the next.
         */
        public int stableHash() {
            // Overflow wraps silently, which a hash allows; floatToIntBits tells 0f from -0f, so
            // those two give different hashes.
            int h = alphaThreshold;
            h = 31 * h + smoothRadius;
            h = 31 * h + ringCount;
            h = 31 * h + Float.floatToIntBits(densityPow);
            h = 31 * h + Float.floatToIntBits(bellPow);
            h = 31 * h + Float.floatToIntBits(thickGain);
            h = 31 * h + Float.floatToIntBits(coreWidthFact);
            h = 31 * h + Float.floatToIntBits(coreThickFact);
            return h;
        }
    }
}
