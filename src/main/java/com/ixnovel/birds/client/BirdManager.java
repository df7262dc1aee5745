/*
 * Keeps a set of client-only birds around the player. At the end of each client tick it drops
 * every bird when the loaded species list changes. Every 20 ticks it tries to spawn a flock of one
 * random species. It flies each bird, removes those past the despawn distance, and rolls for
 * calls. The birds map is shared by the tick, render and unload handlers. Rendering draws each
 * bird at a position between its last two ticks, inside paired begin/end calls. A world unload
 * empties the map and resets call history and spawn cooldowns.
 */
package com.ixnovel.birds.client;

import com.ixnovel.birds.client.config.BirdConfig;
import com.ixnovel.birds.client.sound.BirdCallLimiter;
import com.ixnovel.birds.client.sound.BirdSoundSystem;
import com.ixnovel.birds.client.util.BirdEnvironment;
import com.ixnovel.birds.client.util.spawn.BirdSpawnController;
import com.ixnovel.birds.render.BirdLightHelper;
import com.ixnovel.birds.render.BirdRenderSafety;
import com.ixnovel.birds.render.BirdRenderState;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Keeps the birds around the player: spawns, flies, calls, draws and drops them. Registered on the
 * Forge event bus by ClientProxy.
 */
public class BirdManager {

    /** Ticks between spawn attempts. */
    private static final int SPAWN_INTERVAL_TICKS = 20;
    /** Chance of one attempt before BirdEnvironment's factor. */
    private static final double BASE_SPAWN_CHANCE = 0.5;
    /** Chance per bird per tick of a call before BirdEnvironment's factor. */
    private static final double BASE_CALL_CHANCE = 1.0 / 300.0;
    /** Spawn height above the player. */
    private static final double SPAWN_MIN_HEIGHT = 6.0;
    /**
     * Added to SPAWN_MIN_HEIGHT with a uniform draw, so a flock centre sits 6 to 14 blocks above
     * the player.
     */
    private static final double SPAWN_EXTRA_HEIGHT = 8.0;

    /**
     * Insertion order is kept, so birds tick and draw in the order they were spawned; keys come
     * from nextBirdId and increase from 1.
     */
    private final Map<Long, ClientBird> birds = new LinkedHashMap<>();
    private final BirdSpawnController spawnController = new BirdSpawnController();
    private final Random rng = new Random();
    private long nextBirdId = 1L;
    /**
     * Starts at 0, so the first handled tick takes it to -1 and tries a spawn at once.
     */
    private int ticksToSpawn = 0;
    /** The species list the birds were made from; a reload replaces it and the birds go with it. */
    private List<BirdSpecies> speciesInUse;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        EntityPlayer player = mc.field_71439_g;
        // Without a world or player, or when func_147113_T returns true, nothing advances: birds
        // freeze and the spawn countdown stops.
        if (world == null || player == null || mc.func_147113_T()) return;

        List<BirdSpecies> species = BirdSpeciesLoader.getLoaded();
        // An identity comparison: any new list object drops all birds, even one holding equal
        // species.
        if (species != speciesInUse) {
            birds.clear();
            speciesInUse = species;
        }

        long now = world.func_82737_E();
        // The time modulo 24000 counts as day below 12000; for example, 30000 gives 6000, which is
        // day, and 18000 is night.
        boolean isDay = (world.func_72820_D() % 24000L) < 12000L;
        // Called before trySpawn, so the controller has this tick's birds, time and caps before
        // any allowCell or consumeOne call.
        spawnController.beginTick(world, player, birds, now, BirdConfig.softTarget, BirdConfig.hardCap);

        // The countdown resets whatever the attempt does, so there is at most one attempt per 20
        // ticks; an empty list is skipped because nextInt(0) would throw.
        if (--ticksToSpawn <= 0) {
            ticksToSpawn = SPAWN_INTERVAL_TICKS;
            if (!species.isEmpty()) {
                trySpawn(world, player, species.get(rng.nextInt(species.size())), now, isDay);
            }
        }

        // Squared distances avoid a square root; a despawnDistance of 96 gives a threshold of
        // 9216.
        double despawn2 = BirdConfig.despawnDistance * BirdConfig.despawnDistance;
        Iterator<ClientBird> it = birds.values().iterator();
        while (it.hasNext()) {
            ClientBird bird = it.next();
            // The bird moves before the distance check, so one that crosses the limit this tick is
            // removed now; iterator.remove is the only removal allowed during the loop.
            bird.tickFlight();
            if (bird.func_70092_e(player.field_70165_t, player.field_70163_u, player.field_70161_v) > despawn2) {
                it.remove();
                continue;
            }
            // Reached only by birds still kept, so a bird never calls on the tick it is dropped.
            maybeCall(world, bird, now, isDay);
        }
    }

    private void trySpawn(World world, EntityPlayer player, BirdSpecies s, long now, boolean isDay) {
        // The checks run in order and any failure leaves no bird. allowCell and the chance roll
        // still draw from rng.
        if (!isDay && !s.canSpawnAtNight) return;
        if (s.textures == null || s.textures.isEmpty()) return;
        if (!spawnController.allowCell(rng)) return;
        if (!spawnController.canStartSpeciesSpawn(s, now)) return;
        // The chance is 0.5 times the environment factor; a factor of 1 gives 50%, and any factor
        // of 2 or more spawns every time.
        if (rng.nextDouble() >= BASE_SPAWN_CHANCE * BirdEnvironment.spawnMultiplier(world, s, isDay)) return;

        double angle = rng.nextDouble() * Math.PI * 2.0;
        // The distance is uniform in the radius, not in area, so flocks cluster nearer the player
        // than an even spread would.
        double dist = rng.nextDouble() * BirdConfig.spawnRadius;
        double cx = player.field_70165_t + Math.sin(angle) * dist;
        double cy = player.field_70163_u + SPAWN_MIN_HEIGHT + rng.nextDouble() * SPAWN_EXTRA_HEIGHT;
        double cz = player.field_70161_v + Math.cos(angle) * dist;

        // Gives 1 to flockSize birds; a flockSize of 4 gives nextInt(4) + 1, so 1 to 4. Math.max
        // keeps nextInt from getting zero or less when flockSize is missing, zero or negative.
        int flock = 1 + rng.nextInt(Math.max(1, s.spawning != null ? s.spawning.flockSize : 1));
        int spawned = 0;
        // The loop ends early once consumeOne refuses. Each bird gets its own random texture and a
        // Gaussian offset of 1.5 blocks horizontally and 0.5 vertically from the centre.
        for (int i = 0; i < flock && spawnController.consumeOne(s); i++) {
            long id = nextBirdId++;
            birds.put(id, new ClientBird(world, s, s.textures.get(rng.nextInt(s.textures.size())), id,
                    cx + rng.nextGaussian() * 1.5, cy + rng.nextGaussian() * 0.5, cz + rng.nextGaussian() * 1.5, rng));
            spawned++;
        }
        // The species cooldown starts only when at least one bird was actually made.
        if (spawned > 0) spawnController.markSpeciesSpawned(s, now);
    }

    private void maybeCall(World world, ClientBird bird, long now, boolean isDay) {
        // At a factor of 1 the chance is 1/300 per tick, about one call per bird every 300 ticks;
        // BirdCallLimiter can still refuse it.
        if (rng.nextDouble() >= BASE_CALL_CHANCE * BirdEnvironment.soundMultiplier(world, bird.species, isDay)) return;
        Vec3d pos = new Vec3d(bird.field_70165_t, bird.field_70163_u, bird.field_70161_v);
        if (BirdCallLimiter.allowCall(bird.species.folderName, now, pos, bird.species.soundSpam)) {
            BirdSoundSystem.playCall(bird.species, bird.field_70165_t, bird.field_70163_u, bird.field_70161_v);
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing is drawn and no render state is touched when there are no birds or no world.
        if (birds.isEmpty() || mc.field_71441_e == null) return;
        float pt = event.getPartialTicks();
        RenderManager rm = mc.func_175598_ae();

        // The outer begin is paired with the end in the finally block, so it runs even if a bird
        // throws.
        BirdRenderSafety.beginWorldBirdRender(mc);
        try {
            for (ClientBird bird : birds.values()) {
                // Linear interpolation by partial ticks; with pt 0.5 the bird is drawn halfway
                // between its last two positions.
                double x = bird.field_70169_q + (bird.field_70165_t - bird.field_70169_q) * pt;
                double y = bird.field_70167_r + (bird.field_70163_u - bird.field_70167_r) * pt;
                double z = bird.field_70166_s + (bird.field_70161_v - bird.field_70166_s) * pt;
                // Each bird has its own begin/end pair, closed even if drawing it throws.
                BirdRenderState.begin(mc);
                try {
                    BirdLightHelper.applyLightmap(mc.field_71441_e, x, y, z);
                    rm.func_188391_a(bird, x - rm.field_78730_l, y - rm.field_78731_m, z - rm.field_78728_n,
                            bird.field_70177_z, pt, false);
                } finally {
                    BirdRenderState.end(mc);
                }
                // Outside the inner try, so it is skipped when a bird's render throws; the outer
                // finally still runs.
                BirdRenderSafety.resetAfterEachBird(mc);
            }
        } finally {
            BirdRenderSafety.endWorldBirdRender(mc);
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // Birds, call history and spawn cooldowns are all cleared, so none carry into the next
        // world.
        birds.clear();
        BirdCallLimiter.clearAll();
        spawnController.resetAllCooldowns();
    }
}
