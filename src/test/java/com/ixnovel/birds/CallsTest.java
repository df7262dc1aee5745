/*
 * Boots a test game with one sparrow species allowed one call per 100 ticks within 100 blocks,
 * then checks the calls made in play, the play-sound and reload commands, and the counting of
 * BirdCallLimiter called directly. freshWorld clears the birds and the list of played sounds,
 * which each test reads by index.
 */
package com.ixnovel.birds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.client.config.BirdConfig;
import com.ixnovel.birds.client.sound.BirdCallLimiter;
import com.ixnovel.birds.render.BirdSilhouetteCache;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.audio.ISound;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

class CallsTest {

    /**
     * Spawn and sound factors of 8 by day make calls frequent, so the limit, not chance, sets
     * their spacing.
     */
    private static final String SPARROW = "{\"name\": \"House sparrow\", \"day\": {\"spawnMul\": 8, \"soundMul\": 8},"
            + " \"spawning\": {\"maxAroundPlayer\": 8, \"cooldownAfterSpawnTicks\": 1},"
            + " \"soundSpam\": {\"maxCallsPerRadius\": 1, \"callRadiusBlocks\": 100, \"callCooldownTicks\": 100}}";

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        TestGame.writeSpecies(game, "sparrow", SPARROW, 24);
        TestGame.boot(game);
    }

    @BeforeEach
    void freshWorld() {
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(TestGame.mc.field_71441_e));
        TestGame.mc.func_147118_V().played.clear();
    }

    @Test
    void aFlockCallsButNoMoreThanItsLimitAllows() {
        BirdConfig.spawnRadius = 8;
        List<Long> callTicks = new ArrayList<>();
        for (int i = 0; i < 1200; i++) {
            // New sounds of a tick are the entries past the list's size before it.
            int before = TestGame.mc.func_147118_V().played.size();
            TestGame.tick(1);
            for (int k = before; k < TestGame.mc.func_147118_V().played.size(); k++) {
                ISound call = TestGame.mc.func_147118_V().played.get(k);
                assertEquals("jubitusbirds:sparrow.call", call.func_147650_b().toString());
                assertTrue(call.func_147654_h() > 64, "called by a bird in the air");
                callTicks.add(TestGame.mc.field_71441_e.func_82737_E());
            }
        }
        assertTrue(callTicks.size() >= 2, "calls: " + callTicks);
        // One call per 100 ticks within 100 blocks: the whole flock waits out the window.
        for (int i = 1; i < callTicks.size(); i++) {
            assertTrue(callTicks.get(i) - callTicks.get(i - 1) > 100, "calls at " + callTicks);
        }
    }

    @Test
    void playSoundPlaysTheCallAtThePlayerOrSaysWhy() {
        TestGame.mc.field_71439_g.func_70107_b(5, 70, -3);
        // An empty reply means success; "Sparrow" is an exact match for neither the folder sparrow
        // nor the name House sparrow, yet it finds the species.
        assertEquals(Collections.emptyList(), TestGame.command("/ixnovelbirdsplaysound Sparrow"));
        ISound call = TestGame.mc.func_147118_V().played.get(0);
        assertEquals("jubitusbirds:sparrow.call", call.func_147650_b().toString());
        // The call sits at the player's position, 5, 70, -3.
        assertEquals(5f, call.func_147649_g());
        assertEquals(70f, call.func_147654_h());
        assertEquals(-3f, call.func_147651_i());

        assertEquals(Collections.singletonList("Usage: /ixnovelbirdsplaysound <species>"),
                TestGame.command("/ixnovelbirdsplaysound"));
        assertEquals(Collections.singletonList("Unknown bird species: owl"), TestGame.command("/ixnovelbirdsplaysound owl"));
        // Both failed commands play nothing: the list still holds only the first call.
        assertEquals(1, TestGame.mc.func_147118_V().played.size());
    }

    @Test
    void reloadPutsTheNewSpeciesAndShapeInUse() throws Exception {
        BirdSpecies old = BirdSpeciesLoader.getLoaded().get(0);
        TestGame.tick(60);
        assertFalse(TestGame.frame().isEmpty());
        BirdSilhouetteCache.Shape oldShape = BirdSilhouetteCache.getOrBuild(old.textures.get(0), old.silhouette);

        Path dir = game.resolve("config/jubitusbirds/sparrow");
        TestGame.writeSpecies(game, "sparrow", SPARROW.replace("House sparrow", "Tree sparrow")
                .replace("\"soundSpam\"", "\"silhouette\": {\"ringCount\": 5}, \"soundSpam\""), 24);
        // The picture on disk changes too; the loader purges textures as it reloads, which lets
        // the new one be read.
        ImageIO.write(TestGame.bird(12), "png", dir.resolve("sparrow.png").toFile());

        assertEquals(Collections.singletonList("Ixnovel birds: reloaded 1 species."), TestGame.command("/ixnovelbirdsreload"));
        BirdSpecies s = BirdSpeciesLoader.getLoaded().get(0);
        assertEquals("Tree sparrow", s.name);
        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(s.textures.get(0), s.silhouette);
        // The outer profile has one ring per ringCount, here 5.
        assertEquals(5, shape.outer.count());
        // The changed picture was read again: the wings are narrower than before.
        float oldWidest = TestGame.width(oldShape.outer, TestGame.widestRing(oldShape.outer));
        float newWidest = TestGame.width(shape.outer, TestGame.widestRing(shape.outer));
        assertTrue(newWidest < oldWidest - 0.2f, oldWidest + " -> " + newWidest);

        TestGame.tick(60);
        List<ClientBird> birds = TestGame.frame();
        assertFalse(birds.isEmpty());
        // Sixty ticks after the reload every bird carries the new species' name.
        for (ClientBird b : birds) assertEquals("Tree sparrow", b.species.name, "birds of the old species are gone");
    }

    @Test
    void theLimiterCountsPerRadiusWindowAndSpecies() {
        BirdSpecies.SoundSpamSettings limit = new BirdSpecies.SoundSpamSettings();
        limit.maxCallsPerRadius = 2;
        limit.callRadiusBlocks = 10;
        limit.callCooldownTicks = 50;
        Vec3d here = new Vec3d(-3, 70, -3);
        // Two calls within the radius and window pass; a third at 1002 is refused.
        assertTrue(BirdCallLimiter.allowCall("a", 1000, here, limit));
        assertTrue(BirdCallLimiter.allowCall("a", 1001, here, limit));
        assertFalse(BirdCallLimiter.allowCall("a", 1002, here, limit));
        // Across a grid cell border but within the radius it still counts; past the radius not.
        assertFalse(BirdCallLimiter.allowCall("a", 1002, new Vec3d(5, 70, -3), limit));
        // (5, 70, -3) lies 8 blocks from here, inside the radius of 10; (-3, 70, 8) lies 11 blocks
        // away, past it.
        assertTrue(BirdCallLimiter.allowCall("a", 1002, new Vec3d(-3, 70, 8), limit));
        assertTrue(BirdCallLimiter.allowCall("b", 1002, here, limit));
        // A call still counts at exactly 50 ticks old: at 1050 the one from 1000 blocks, at 1051
        // only the one from 1001 remains, which needs the refused calls at 1002 to have left no
        // count.
        assertFalse(BirdCallLimiter.allowCall("a", 1050, here, limit));
        assertTrue(BirdCallLimiter.allowCall("a", 1051, here, limit));

        limit.maxCallsPerRadius = 0;
        // A limit of 0 refuses even the first call of a fresh species.
        assertFalse(BirdCallLimiter.allowCall("c", 5000, here, limit));
    }
}
