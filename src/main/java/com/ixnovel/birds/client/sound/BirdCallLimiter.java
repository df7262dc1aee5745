/*
 * Decides whether a bird of a given species may call at a position by counting that species'
 * recent calls within a radius. allowCall normalizes the settings and hands off to a per-species
 * SpeciesGrid kept in a static map, which buckets CallEvent records by 16-block cells. Each grid
 * check scans the cells covering the radius and prunes expired events as it goes. It records a new
 * event only when the call is allowed, and clearAll drops every species' history.
 */
package com.ixnovel.birds.client.sound;

import com.ixnovel.birds.species.BirdSpecies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.util.math.Vec3d;

/**
 * Spam control for bird calls.
 *
 * Goal: prevent a concentrated flock (even a few birds) from calling all at once.
 */
public final class BirdCallLimiter {
    /**
     * Cell size in blocks; positions map to cells by floor division, so a check only visits cells
     * that could hold events within the radius.
     */
    private static final int GRID = 16;

    /**
     * One grid per species key, so different species never count against each other; a null key
     * shares the grid stored under "unknown".
     */
    private static final Map<String, SpeciesGrid> BY_SPECIES = new HashMap<String, SpeciesGrid>();

    private BirdCallLimiter() {
    }

    /**
     * Returns true if we're allowed to emit a call at this location for this species.
     *
     * @param speciesKey species key string (or null)
     * @param nowTick current tick
     * @param pos position of the bird
     * @param s sound settings for the species
     */
    public static boolean allowCall(String speciesKey, long nowTick, Vec3d pos, BirdSpecies.SoundSpamSettings s) {
        if (speciesKey == null) {
            speciesKey = "unknown";
        }
        if (pos == null) {
            return true;
        }
        if (s == null) {
            return true;
        }

        int max = Math.max(0, s.maxCallsPerRadius);
        double radius = Math.max(0.0, s.callRadiusBlocks);
        // A window below 1 is raised to 1, so minTick in allow always lies before the current
        // tick.
        int window = Math.max(1, s.callCooldownTicks);

        // max==0 means calls are disabled.
        if (max <= 0) {
            return false;
        }

        if (radius <= 0.01) {
            // Degenerate: treat as unlimited.
            return true;
        }

        SpeciesGrid g = BY_SPECIES.computeIfAbsent(speciesKey, k -> new SpeciesGrid());
        return g.allow(nowTick, pos, radius, max, window);
    }

    /**
     * Clears all history.
     */
    public static void clearAll() {
        BY_SPECIES.clear();
    }

    /**
     * Rounds toward negative infinity, unlike Java's truncating division; for example floorDiv(-5,
     * 16) first gives 0, then, since the signs differ and 0*16 is not -5, returns -1, so blocks
     * -16 to -1 share cell -1.
     */
    private static int floorDiv(int a, int b) {
        int r = a / b;
        // if the signs are different and not evenly divisible, adjust
        if (((a ^ b) < 0) && (r * b != a)) {
            r--;
        }
        return r;
    }

    /**
     * Builds one map key from two cell coordinates: x fills the high 32 bits and z, masked to
     * unsigned, the low 32, so a negative z cannot spill into x's bits.
     */
    private static long pack(int x, int z) {
        return (((long) x) << 32) ^ (z & 0xFFFFFFFFL);
    }

    private static final class SpeciesGrid {
        private final Map<Long, ArrayList<CallEvent>> buckets = new HashMap<Long, ArrayList<CallEvent>>();
        /**
         * Starting at 0 means the first sweep runs once now exceeds 20.
         */
        private long lastCleanupTick = 0L;

        boolean allow(long now, Vec3d pos, double radius, int maxCalls, int windowTicks) {
            // Periodic cleanup to avoid unbounded growth.
            if (now - lastCleanupTick > 20L) {
                cleanup(now, windowTicks);
                lastCleanupTick = now;
            }

            int cx = floorDiv((int) Math.floor(pos.field_72450_a), GRID);
            int cz = floorDiv((int) Math.floor(pos.field_72449_c), GRID);
            // Cells to scan on each side of the bird's cell; a radius of 20 gives ceil(1.25) = 2,
            // so a 5 by 5 block of cells is visited.
            int r = (int) Math.ceil(radius / GRID);
            double r2 = radius * radius;
            // Events with a tick before this have expired; an event exactly windowTicks old still
            // counts.
            long minTick = now - windowTicks;

            int count = 0;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    long key = pack(cx + dx, cz + dz);
                    ArrayList<CallEvent> list = buckets.get(key);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }

                    // Prune old events in this bucket while we scan.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        CallEvent ev = list.get(i);
                        if (ev.tick < minTick) {
                            list.remove(i);
                            continue;
                        }
                        double ddx = ev.x - pos.field_72450_a;
                        double ddz = ev.z - pos.field_72449_c;
                        double d2 = (ddx * ddx) + (ddz * ddz);
                        // Compares squared distance on the two stored coordinates, avoiding a
                        // square root; an event exactly at the radius counts.
                        if (d2 <= r2) {
                            count++;
                            // With maxCalls 3, three live calls in range reject a fourth, and the
                            // cells not yet scanned are left unpruned.
                            if (count >= maxCalls) {
                                return false;
                            }
                        }
                    }

                    // Drops a bucket this scan emptied so the map keeps no empty lists.
                    if (list.isEmpty()) {
                        buckets.remove(key);
                    }
                }
            }

            // Allowed: record the call.
            long k0 = pack(cx, cz);
            // The event is filed under the bird's own cell, the same cell later scans compute from
            // a position.
            ArrayList<CallEvent> list = buckets.computeIfAbsent(k0, kk -> new ArrayList<CallEvent>());
            list.add(new CallEvent(now, pos.field_72450_a, pos.field_72449_c));
            return true;
        }

        private void cleanup(long now, int windowTicks) {
            // Keeps 5 ticks beyond the window of the call that triggered the sweep, so events
            // expired for allow can linger until a scan prunes them.
            long minTick = now - Math.max(1, windowTicks) - 5L;
            Iterator<Map.Entry<Long, ArrayList<CallEvent>>> it = buckets.entrySet().iterator();
            while (it.hasNext()) {
                ArrayList<CallEvent> list = it.next().getValue();
                if (list == null || list.isEmpty()) {
                    it.remove();
                    continue;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).tick < minTick) {
                        list.remove(i);
                    }
                }
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * One allowed call: its tick and the two position coordinates read from the bird's Vec3d.
     */
    private static final class CallEvent {
        final long tick;
        final double x;
        final double z;

        CallEvent(long tick, double x, double z) {
            this.tick = tick;
            this.x = x;
            this.z = z;
        }
    }
}
