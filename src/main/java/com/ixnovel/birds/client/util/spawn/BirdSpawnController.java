/*
 * Keeps per-tick spawn budgets for birds around a player. beginTick recounts birds per species
 * from the caller's map, derives a global budget and a fill chance, and must run before the query
 * methods each tick. allowCell, canStartSpeciesSpawn and consumeOne then gate attempts, and
 * consumeOne decrements the global and species budgets as slots are reserved. Per-species
 * cooldowns set by markSpeciesSpawned survive beginTick and are dropped only by resetAllCooldowns.
 * Species are grouped by a string key, so species sharing a key share caps and cooldowns.
 */
package com.ixnovel.birds.client.util.spawn;

import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.species.BirdSpecies;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class BirdSpawnController {

    private final Map<String, Integer> countBySpecies = new HashMap<>();
    private final Map<String, Integer> remainingBySpecies = new HashMap<>();
    private final Map<String, Long> cooldownUntilTick = new HashMap<>();

    /**
     * Holds the caller's map itself, so isBirdKnown sees changes made to it after beginTick.
     */
    private Map<Long, ClientBird> birdsByIdRef;

    private int globalRemaining = 0;
    private double cellChanceMul = 1.0;

    public void beginTick(World world,
                          EntityPlayer player,
                          Map<Long, ClientBird> birdsById,
                          long nowTick,
                          int softTarget,
                          int hardCap) {

        // reset tick state
        if (birdsById == null || birdsById.isEmpty()) {
            birdsByIdRef = birdsById;
            countBySpecies.clear();
            remainingBySpecies.clear();
            // still compute budgets below based on hardCap
        }

        this.birdsByIdRef = birdsById;

        // rebuild counts (needed for per-species caps)
        countBySpecies.clear();
        remainingBySpecies.clear();

        int currentTotal = (birdsById != null) ? birdsById.size() : 0;

        // Negative inputs become 0, and softTarget never exceeds hardCap.
        hardCap = Math.max(0, hardCap);
        softTarget = Math.max(0, softTarget);
        if (softTarget > hardCap) softTarget = hardCap;

        // global cap
        globalRemaining = Math.max(0, hardCap - currentTotal);

        // smooth fill chance:
        if (hardCap <= 0) {
            cellChanceMul = 0.0;
        } else if (softTarget <= 0 || currentTotal < softTarget) {
            // below soft target: always allow attempts, budgets will still gate
            cellChanceMul = 1.0;
        } else {
            // between soft target and hard cap: ramp down to ~0 at hard cap
            if (hardCap == softTarget) {
                cellChanceMul = (currentTotal < hardCap) ? 1.0 : 0.0;
            } else {
                // Example: hardCap 40, softTarget 30 and 35 birds give a chance of 5/10 = 0.5 and
                // a global budget of 5.
                cellChanceMul = (double)(hardCap - currentTotal) / (hardCap - softTarget);
                cellChanceMul = clamp01(cellChanceMul);
            }
        }


        // per-species counts
        if (birdsById != null) {
            for (ClientBird b : birdsById.values()) {
                if (b == null || b.species == null) continue;
                String key = speciesKey(b.species);
                countBySpecies.put(key, countBySpecies.getOrDefault(key, 0) + 1);
            }
        }
    }

    private static double clamp01(double v) {
        if (v < 0.0) return 0.0;
        if (v > 1.0) return 1.0;
        return v;
    }


    /**
     * folderName keeps its case while name is lowercased; species with neither share the key
     * "unknown".
     */
    private static String speciesKey(BirdSpecies s) {
        // Stabil: folderName bevorzugt, sonst name
        if (s.folderName != null && !s.folderName.trim().isEmpty()) return s.folderName.trim();
        if (s.name != null && !s.name.trim().isEmpty()) return s.name.trim().toLowerCase(Locale.ROOT);
        return "unknown";
    }

    public boolean allowCell(Random rng) {
        if (rng == null) return true;
        // Values near 1 or 0 skip the random draw; a null rng always allows the cell.
        if (cellChanceMul >= 0.999) return true;
        if (cellChanceMul <= 0.001) return false;
        return rng.nextDouble() < cellChanceMul;
    }

    public int getGlobalRemaining() {
        return globalRemaining;
    }

    public boolean isBirdKnown(long birdId) {
        return birdsByIdRef != null && birdsByIdRef.containsKey(birdId);
    }

    public boolean canStartSpeciesSpawn(BirdSpecies species, long nowTick) {
        if (species == null) return false;
        if (globalRemaining <= 0) return false;

        String key = speciesKey(species);

        // Cooldown after spawn
        Long until = cooldownUntilTick.get(key);
        // The cooldown ends exactly at until, since only ticks strictly before it block.
        if (until != null && nowTick < until) return false;

        // Species-specific cap (maxAroundPlayer)
        return remainingForSpecies(species) > 0;
    }

    public int remainingForSpecies(BirdSpecies species) {
        if (species == null) return 0;

        String key = speciesKey(species);

        Integer cached = remainingBySpecies.get(key);
        if (cached != null) return cached;

        // Integer.MAX_VALUE marks an unlimited species when spawning is absent or maxAroundPlayer
        // is not positive; that budget is never decremented.
        int cap = Integer.MAX_VALUE;
        if (species.spawning != null && species.spawning.maxAroundPlayer > 0) {
            cap = species.spawning.maxAroundPlayer;
        }

        int have = countBySpecies.getOrDefault(key, 0);
        int rem = (cap == Integer.MAX_VALUE) ? Integer.MAX_VALUE : Math.max(0, cap - have);

        // The result stays cached until the next beginTick, so later consumeOne calls adjust it in
        // place.
        remainingBySpecies.put(key, rem);
        return rem;
    }

    /**
     * Reserviert 1 Spawnslot (global + species).
     */
    public boolean consumeOne(BirdSpecies species) {
        if (species == null) return false;
        if (globalRemaining <= 0) return false;

        String key = speciesKey(species);
        int rem = remainingForSpecies(species);
        if (rem <= 0) return false;

        // Species budget consumieren
        if (rem != Integer.MAX_VALUE) {
            remainingBySpecies.put(key, rem - 1);
        }

        // Counts sofort aktualisieren
        countBySpecies.put(key, countBySpecies.getOrDefault(key, 0) + 1);
        globalRemaining--;

        return true;
    }

    public void markSpeciesSpawned(BirdSpecies species, long nowTick) {
        if (species == null || species.spawning == null) return;
        int cd = species.spawning.cooldownAfterSpawnTicks;
        if (cd <= 0) return;

        String key = speciesKey(species);
        cooldownUntilTick.put(key, nowTick + cd);
    }

    public void resetAllCooldowns() {
        cooldownUntilTick.clear();
    }
}
