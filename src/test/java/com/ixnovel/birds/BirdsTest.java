/*
 * Boots one test game with two species folders, owl and sparrow, and checks the client bird system
 * through it: spawning under the global and per-species caps, dropping far birds, mesh vertex
 * counts per frame, the spawn controller's chance ramp and cooldown, weather and night factors,
 * level-of-detail steps, reuse of compiled meshes and the winding of every drawn triangle. Folders
 * load in sorted order, so getLoaded().get(1) is the sparrow with 7 rings. All tests share that
 * loaded list and the one game, so freshWorld sets the world, player and config back before each.
 */
package com.ixnovel.birds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.client.config.BirdConfig;
import com.ixnovel.birds.client.util.BirdEnvironment;
import com.ixnovel.birds.client.util.spawn.BirdSpawnController;
import com.ixnovel.birds.render.BirdMeshStateCache;
import com.ixnovel.birds.render.BirdSilhouetteCache;
import com.ixnovel.birds.render.LoftedBirdMesh;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

class BirdsTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        // Both species get a spawn factor of 8 by day and by night, a species cap of 3 and a
        // 1-tick cooldown, so birds come quickly and the caps are what limit them.
        String fast = "\"day\": {\"spawnMul\": 8}, \"night\": {\"spawnMul\": 8}, ";
        TestGame.writeSpecies(game, "owl", "{" + fast + "\"canSpawnAtNight\": true,"
                + " \"spawning\": {\"maxAroundPlayer\": 3, \"cooldownAfterSpawnTicks\": 1}}", 28);
        TestGame.writeSpecies(game, "sparrow", "{" + fast
                + " \"spawning\": {\"maxAroundPlayer\": 3, \"cooldownAfterSpawnTicks\": 1}, \"silhouette\": {\"ringCount\": 7}}", 24);
        TestGame.boot(game);
    }

    @BeforeEach
    void freshWorld() {
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(TestGame.mc.field_71441_e));
        TestGame.mc.field_71441_e.func_72877_b(6000L);
        TestGame.mc.field_71439_g.func_70107_b(0, 64, 0);
        // Tests assign BirdConfig fields such as hardCap and spawnRadius directly; reloading here
        // starts each test from the values the config holds.
        BirdConfig.reloadFromGuiConfig();
    }

    private static long count(List<ClientBird> birds, String folder) {
        return birds.stream().filter(b -> b.species.folderName.equals(folder)).count();
    }

    @Test
    void aClearDaySpawnsBirdsNearThePlayerWithinTheCaps() {
        // Two species capped at 3 each could reach 6 birds, so the hard cap of 5 is the limit that
        // binds, and the last assert expects exactly 5 at the peak.
        BirdConfig.hardCap = 5;
        int most = 0;
        for (int i = 0; i < 40; i++) {
            TestGame.tick(25);
            List<ClientBird> birds = TestGame.frame();
            assertTrue(birds.size() <= 5, "hard cap: " + birds.size());
            assertTrue(count(birds, "sparrow") <= 3 && count(birds, "owl") <= 3, "species cap");
            for (ClientBird b : birds) {
                // Only birds with field_70173_aa of at most 25, the ticks since the previous
                // frame, get the position checks.
                if (b.field_70173_aa > 25) continue;
                // Spawned since the last frame: within the spawn radius, plus the flock's spread
                // and the few blocks flown since.
                assertTrue(Math.hypot(b.field_70165_t, b.field_70161_v) < BirdConfig.spawnRadius + 12, "near the player");
                assertTrue(b.field_70163_u > 64);
            }
            most = Math.max(most, birds.size());
        }
        assertEquals(5, most);
    }

    @Test
    void atNightOnlyNightBirdsSpawn() {
        // Under this time only the owl, the one species with canSpawnAtNight, may appear.
        TestGame.mc.field_71441_e.func_72877_b(18000L);
        TestGame.tick(600);
        List<ClientBird> birds = TestGame.frame();
        assertEquals(0, count(birds, "sparrow"));
        assertTrue(count(birds, "owl") > 0);
    }

    @Test
    void aFrameDrawsEachBirdsMesh() {
        // A spawn radius of 4 keeps every bird close, so each mesh is drawn at the full detail the
        // count below assumes.
        BirdConfig.spawnRadius = 4;
        TestGame.tick(100);
        List<ClientBird> birds = TestGame.frame();
        assertFalse(birds.isEmpty());
        // Close birds: the outer and core meshes at full detail, 4 quads per ring gap and two
        // 4-triangle caps each: 24 vertices per ring per mesh.
        long expected = 0;
        // For example one owl (8 rings) and one sparrow (7 rings) give 2 * 24 * 8 + 2 * 24 * 7 =
        // 384 + 336 = 720 vertices.
        for (ClientBird b : birds) expected += 2 * 24 * b.species.silhouette.ringCount;
        assertEquals(expected, TestGame.lastFrameVertices);
    }

    @Test
    void birdsFarFromThePlayerAreDropped() {
        TestGame.tick(100);
        List<ClientBird> before = TestGame.frame();
        assertFalse(before.isEmpty());
        // After a 1000-block move and one tick, no bird from before may remain; new ones spawned
        // near the new spot are allowed.
        TestGame.mc.field_71439_g.func_70107_b(1000, 64, 0);
        TestGame.tick(1);
        for (ClientBird b : TestGame.frame()) assertFalse(before.contains(b));
    }

    @Test
    void spawnChanceRampsFromSoftTargetToHardCapAndCooldownHolds() {
        BirdSpecies s = BirdSpeciesLoader.getLoaded().get(1);
        World world = TestGame.mc.field_71441_e;
        EntityPlayer player = TestGame.mc.field_71439_g;
        Map<Long, ClientBird> birds = new HashMap<>();
        for (long id = 0; id < 3; id++) birds.put(id, new ClientBird(world, s, null, id, 0, 70, 0, new Random()));
        // Fixed rolls of 0.45 and 0.55 lie just below and just above the half chance expected
        // between the soft target and the hard cap.
        Random at = new Random() {
            @Override public double nextDouble() { return 0.45; }
        };
        Random above = new Random() {
            @Override public double nextDouble() { return 0.55; }
        };

        BirdSpawnController c = new BirdSpawnController();
        // 3 birds between a soft target of 2 and a hard cap of 4: half the chance.
        c.beginTick(world, player, birds, 0, 2, 4);
        assertTrue(c.allowCell(at));
        assertFalse(c.allowCell(above));
        // The species' own cap (3) is reached although the global one is not.
        assertFalse(c.canStartSpeciesSpawn(s, 0));
        // 3 birds is under the soft target of 4, so the full chance applies and even the 0.55 roll
        // passes.
        c.beginTick(world, player, birds, 0, 4, 8);
        assertTrue(c.allowCell(above));
        // 3 birds meet the hard cap of 3, so even the 0.45 roll fails, and consumeOne refuses as
        // both the global and the species' cap are met.
        c.beginTick(world, player, birds, 0, 1, 3);
        assertFalse(c.allowCell(at));
        assertFalse(c.consumeOne(s));

        // With 2 birds left, one reservation brings the species to its cap of 3.
        birds.remove(0L);
        c.beginTick(world, player, birds, 100, 4, 8);
        assertTrue(c.consumeOne(s));
        assertFalse(c.consumeOne(s), "the species' cap counts the birds reserved this tick");
        // A cooldown of 50 marked at tick 100 ends at 100 + 50 = 150: tick 149 is still blocked,
        // tick 150 is not.
        s.spawning.cooldownAfterSpawnTicks = 50;
        c.markSpeciesSpawned(s, 100);
        // With no birds the caps cannot refuse, so only the cooldown decides.
        birds.clear();
        c.beginTick(world, player, birds, 149, 4, 8);
        assertFalse(c.canStartSpeciesSpawn(s, 149));
        assertTrue(c.canStartSpeciesSpawn(s, 150));
        // s is the shared loaded sparrow, so its cooldown goes back to the 1 tick written in
        // start.
        s.spawning.cooldownAfterSpawnTicks = 1;
    }

    @Test
    void stormReplacesRainAndNightLowersBirds() {
        World world = new World();
        world.func_72877_b(6000L);
        BirdSpecies s = new BirdSpecies();
        double clear = BirdEnvironment.spawnMultiplier(world, s, true);
        world.field_73004_o = 1F;
        assertEquals(clear * s.weather.rainSpawnMul, BirdEnvironment.spawnMultiplier(world, s, true), 1e-9);
        // With rain and storm both set the result is clear times 0.1, not 0.4 * 0.1 = 0.04.
        world.field_73017_q = 1F;
        assertEquals(clear * s.weather.stormSpawnMul, BirdEnvironment.spawnMultiplier(world, s, true), 1e-9);

        world = new World();
        world.func_72877_b(18000L);
        s.night.spawnMul = 0.5;
        double dayCurveAtMidnight = BirdEnvironment.spawnMultiplier(world, s, true);
        // With false as the third argument the value must equal the one with true, times the night
        // view's 0.5 and a further 0.75.
        assertEquals(dayCurveAtMidnight * 0.5 * 0.75, BirdEnvironment.spawnMultiplier(world, s, false), 1e-9);
        // A day bird is nearly silent at night; a night bird is not.
        s.canSpawnAtNight = true;
        double nightBird = BirdEnvironment.soundMultiplier(world, s, false);
        s.canSpawnAtNight = false;
        assertEquals(nightBird * 0.05, BirdEnvironment.soundMultiplier(world, s, false), 1e-9);
    }

    @Test
    void levelOfDetailStepsOnceAFrameWithHysteresis() {
        BirdSpecies s = BirdSpeciesLoader.getLoaded().get(1);
        ClientBird bird = new ClientBird(TestGame.mc.field_71441_e, s, s.textures.get(0), 99L, 0, 0, 0, new Random());
        RenderManager rm = TestGame.mc.func_175598_ae();
        // Distance counts from the camera: here at the origin.
        rm.field_78730_l = rm.field_78731_m = rm.field_78728_n = 0;
        // Traced: 35 keeps level 1 and only 20 drops to 0; the jump to 300 climbs one level a
        // frame, 1, 2, 3; on the way back 130 holds 3, 100 steps to 2, 60 holds 2, 50 returns to 1
        // and 30 holds it.
        int[] path = {50, 50, 35, 20, 300, 300, 300, 300, 130, 100, 60, 50, 30};
        int[] lods = {1, 1, 1, 0, 1, 2, 3, 3, 3, 2, 2, 1, 1};
        for (int i = 0; i < path.length; i++) {
            bird.func_70107_b(path[i], 0, 0);
            rm.func_188391_a(bird, path[i], 0, 0, 0F, 1F, false);
            assertEquals(lods[i], bird.renderLod, "at " + path[i] + " blocks, frame " + i);
        }
    }

    @Test
    void aCompiledMeshIsReusedForTheSameKey() {
        BirdSpecies s = BirdSpeciesLoader.getLoaded().get(1);
        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(s.textures.get(0), s.silhouette);
        BirdMeshStateCache.CompiledMesh a = BirdMeshStateCache.getOrBuild(s.textures.get(0), s.silhouette, 0, 24,
                shape.outer, shape.core, shape.avgRGB, true);
        // copy() makes a new settings object with the same values and the same mesh comes back, so
        // the key goes by value, as stableHash allows; changing 24 to 25 gives a new mesh.
        assertSame(a, BirdMeshStateCache.getOrBuild(s.textures.get(0), s.silhouette.copy(), 0, 24,
                shape.outer, shape.core, shape.avgRGB, true));
        assertNotSame(a, BirdMeshStateCache.getOrBuild(s.textures.get(0), s.silhouette, 0, 25,
                shape.outer, shape.core, shape.avgRGB, true));
    }

    @Test
    void everyFaceOfTheBodyAndItsCapsPointsOutward() {
        // Thick at both ends, so the caps are cones and not flat, and centred on x = 0.
        LoftedBirdMesh.SilhouetteProfile p = new LoftedBirdMesh.SilhouetteProfile(new float[] {0, 0.5F, 1},
                new float[] {1, 0.5F, 0}, new float[] {0.3F, 0.1F, 0.35F}, new float[] {0.7F, 0.9F, 0.65F},
                new float[] {0.5F, 0.5F, 0.5F}, new float[] {0.5F, 1, 0.5F});
        BirdMeshStateCache.getOrBuild(new ResourceLocation("jubitusbirds", "test/cones.png"),
                new BirdSpecies.SilhouetteSettings(), 0, 24, p, p, 0x808080, false).draw(false);
        assertFacesOut("compiled mesh");
        // Each draw leaves its caps, the last batch, in the buffer.
        LoftedBirdMesh.drawSilhouetteTextured(1.2, 0.7, 0.22, p, 0.06);
        assertFacesOut("textured caps");
        LoftedBirdMesh.drawSilhouetteColor(1.2, 0.7, 0.22, p, 0.06, 0x808080, 1F);
        assertFacesOut("colour caps");
        LoftedBirdMesh.drawLofted(1.2, 0.7, 0.22, null, 0.06);
        assertFacesOut("lofted caps");
    }

    /**
     * Culling keeps the faces wound counter-clockwise seen from outside: their normal leaves the
     * centre line, which runs along z over the body's half length of 0.7.
     */
    private static void assertFacesOut(String what) {
        List<double[]> v = Tessellator.func_178181_a().func_178180_c().vertices;
        assertEquals(0, v.size() % 3, what);
        for (int i = 0; i < v.size(); i += 3) {
            double[] a = v.get(i), b = v.get(i + 1), c = v.get(i + 2);
            // e and f are two edges from vertex a; their cross product n is the face normal, on
            // the side from which a, b, c run counter-clockwise.
            double[] e = {b[0] - a[0], b[1] - a[1], b[2] - a[2]}, f = {c[0] - a[0], c[1] - a[1], c[2] - a[2]};
            double[] n = {e[1] * f[2] - e[2] * f[1], e[2] * f[0] - e[0] * f[2], e[0] * f[1] - e[1] * f[0]};
            double gx = (a[0] + b[0] + c[0]) / 3, gy = (a[1] + b[1] + c[1]) / 3, gz = (a[2] + b[2] + c[2]) / 3;
            // out is how far the centroid lies past an end of the centre line: 0 along the body,
            // so only x and y decide there, and 0.2 for a cap triangle at z = 0.9, so its normal
            // must also lean along +z.
            double out = gz - Math.max(-0.7, Math.min(0.7, gz));
            // The normal's dot product with the direction from the nearest point of the centre
            // line to the centroid must be positive.
            assertTrue(n[0] * gx + n[1] * gy + n[2] * out > 0, what + ": triangle " + i / 3 + " faces inward");
        }
    }
}
