/*
 * Checks species loading, silhouette building, sound registration and settings clamping against
 * one game booted for the whole class. start writes a good sparrow folder, a malformed folder and
 * an empty folder, then boots. Every test then reads the same loaded list and the same static
 * silhouette cache. The test that hands pictures to the cache through putBuilt uses a texture
 * location of its own rather than the sparrow's.
 */
package com.ixnovel.birds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.birds.client.sound.BirdSoundSystem;
import com.ixnovel.birds.render.BirdSilhouetteCache;
import com.ixnovel.birds.render.LoftedBirdMesh;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.util.ResourceLocation;

class SpeciesTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        // Wing span 24 on TestGame.bird's 32-pixel canvas draws wings over columns 4 to 27, rows
        // 10 to 15, across a body running from row 4 to row 28.
        TestGame.writeSpecies(game, "sparrow",
                "{\"name\": \"House sparrow\", \"spawning\": {\"maxAroundPlayer\": 3}, \"silhouette\": {\"ringCount\": 7}}", 24);
        // The JSON is cut off mid-object. The empty folder beside it has no species.json at all,
        // so neither may yield a species, as the next test checks.
        Path broken = TestGame.writeSpecies(game, "broken", "{\"name\": \"Broken\", ", 24);
        Files.createDirectories(broken.resolveSibling("empty"));
        TestGame.boot(game);
    }

    /**
     * Index 0 holds only because the sparrow is the single folder that loads.
     */
    private static BirdSpecies sparrow() {
        return BirdSpeciesLoader.getLoaded().get(0);
    }

    @Test
    void aGoodFolderLoadsWhileBrokenOnesAreSkipped() {
        List<BirdSpecies> loaded = BirdSpeciesLoader.getLoaded();
        assertEquals(1, loaded.size());
        BirdSpecies s = loaded.get(0);
        assertEquals("House sparrow", s.name);
        // 3 comes from the file, while cooldownAfterSpawnTicks in the same spawning block keeps
        // its default.
        assertEquals(3, s.spawning.maxAroundPlayer);
        // Left out of the file: the defaults stay, also beside a value set in the same block.
        assertEquals(100, s.spawning.cooldownAfterSpawnTicks);
        assertEquals(0.8f, s.silhouette.coreWidthFact);
        assertEquals(2, s.soundSpam.maxCallsPerRadius);
    }

    @Test
    void theTextureReadsThroughTheGameAndGivesTheShape() throws Exception {
        ResourceLocation tex = sparrow().textures.get(0);
        // Reading through the resource manager proves the species folder is served as a pack; 32
        // is the width of the canvas TestGame.bird draws.
        BufferedImage img = TextureUtil.func_177053_a(TestGame.mc.func_110442_L().func_110536_a(tex).func_110527_b());
        assertEquals(32, img.getWidth());

        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(tex, sparrow().silhouette);
        // Outer and core profiles both take the 7 rings set in the JSON.
        assertEquals(7, shape.outer.count());
        assertEquals(7, shape.core.count());
        // Tail first (the lowest rows of the picture), head last; the wings are the widest ring.
        LoftedBirdMesh.SilhouetteProfile p = shape.outer;
        // The tail is drawn at rows 25 to 28 and the head at row 4, so ring 0 sits lower in the
        // picture (larger v) than ring 6.
        assertTrue(p.v[0] > p.v[6]);
        int widestAt = TestGame.widestRing(p);
        float widest = TestGame.width(p, widestAt);
        // The wings fill rows 10 to 15 of a body spanning rows 4 to 28, which puts the widest ring
        // between the two end rings.
        assertTrue(widestAt > 0 && widestAt < 6, "wings mid-body, not at an end: ring " + widestAt);
        // The drawn wings cover 24 of the 32 columns.
        assertTrue(widest > 0.6f);
        // The core is inset from the outer body by the core width factor.
        assertTrue(TestGame.width(shape.core, widestAt) < widest);
    }

    @Test
    void theCallEventIsInTheServedSoundsJson() throws Exception {
        try (Reader in = new InputStreamReader(TestGame.mc.func_110442_L()
                .func_110536_a(new ResourceLocation("jubitusbirds:sounds.json")).func_110527_b(), StandardCharsets.UTF_8)) {
            // Only the sparrow loads, so the served sounds.json holds exactly one event.
            JsonObject sounds = new JsonParser().parse(in).getAsJsonObject();
            assertEquals(1, sounds.entrySet().size());
            // The stub sound handler turns this name into jubitusbirds:sounds/sparrow/call.ogg. It
            // lists the event only if that file opens, which the check below relies on.
            assertEquals("jubitusbirds:sparrow/call", sounds.getAsJsonObject("sparrow.call")
                    .getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
        }
        // The game found the call's OGG where it looks for sounds, so it knows the event.
        assertTrue(TestGame.mc.func_147118_V().events.contains(BirdSoundSystem.callEvent(sparrow())));
    }

    @Test
    void clampBringsSettingsIntoTheRangeBuildShapeUses() {
        BirdSpecies.SilhouetteSettings s = new BirdSpecies.SilhouetteSettings();
        s.ringCount = 1;
        s.alphaThreshold = 0;
        // Each field is set outside its range: 1 and 0 below, 2 above, NaN in neither.
        s.coreWidthFact = 2f;
        s.densityPow = Float.NaN;
        s.clamp();
        // Worked through: ringCount 1 becomes 3, alphaThreshold 0 becomes 1, coreWidthFact 2
        // becomes 1, and NaN densityPow becomes 0.05.
        assertEquals(3, s.ringCount);
        assertEquals(1, s.alphaThreshold);
        assertEquals(1f, s.coreWidthFact);
        assertEquals(0.05f, s.densityPow);

        // getOrBuild clamps a copy: the caller's settings are left as they were.
        BirdSpecies.SilhouetteSettings asked = new BirdSpecies.SilhouetteSettings();
        asked.ringCount = 500;
        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(sparrow().textures.get(0), asked);
        // 500 rings are capped at 64 in the copy used for building.
        assertEquals(64, shape.outer.count());
        assertEquals(500, asked.ringCount);
    }

    @Test
    void equalSettingsShareOneShape() {
        BirdSpecies.SilhouetteSettings a = new BirdSpecies.SilhouetteSettings();
        // The copy has the same stableHash, and getOrBuild hands back the very same Shape instance
        // for it.
        BirdSpecies.SilhouetteSettings b = a.copy();
        assertEquals(a.stableHash(), b.stableHash());
        ResourceLocation tex = sparrow().textures.get(0);
        assertSame(BirdSilhouetteCache.getOrBuild(tex, a), BirdSilhouetteCache.getOrBuild(tex, b));

        // A single changed field gives a new hash, hence a separately built shape whose ring
        // thicknesses differ.
        b.bellPow = 0.7f;
        assertNotEquals(a.stableHash(), b.stableHash());
        assertNotEquals(BirdSilhouetteCache.getOrBuild(tex, a).outer.thickMul[3],
                BirdSilhouetteCache.getOrBuild(tex, b).outer.thickMul[3]);
    }

    @Test
    void aPictureWithoutLengthGivesNoShape() {
        // The line is one row tall and 12 pixels wide (x 2 to 13, row 8), so it has no
        // head-to-tail extent.
        BufferedImage line = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        TestGame.fill(line, 2, 8, 14, 9, 0xFFFFFFFF);
        ResourceLocation tex = new ResourceLocation("jubitusbirds:test/line.png");
        BirdSpecies.SilhouetteSettings settings = new BirdSpecies.SilhouetteSettings();
        // No pack serves this location, so the picture reaches the cache through putBuilt.
        BirdSilhouetteCache.putBuilt(tex, settings, line);
        assertNull(BirdSilhouetteCache.getOrBuild(tex, settings));

        // Pixels below the alpha threshold are not part of the bird.
        TestGame.fill(line, 7, 2, 9, 14, 0x20FFFFFF);
        // The new bar runs rows 2 to 13 at alpha 0x20 (32). At the default threshold it still
        // gives no shape; at 16 it counts and a shape is built.
        BirdSilhouetteCache.putBuilt(tex, settings, line);
        assertNull(BirdSilhouetteCache.getOrBuild(tex, settings));
        settings.alphaThreshold = 16;
        // putBuilt is repeated because the changed threshold makes different settings.
        BirdSilhouetteCache.putBuilt(tex, settings, line);
        assertNotNull(BirdSilhouetteCache.getOrBuild(tex, settings));
    }
}
