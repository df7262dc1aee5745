/*
 * Drives the config screens of a test game with one sparrow species: the species list and its
 * preview, saving from the silhouette editor, and the main options screen, whose Done button must
 * change the BirdConfig the birds follow. Screens are worked by clicks and retyped fields at fixed
 * coordinates, and each frame's drawn text and vertex count are checked.
 */
package com.ixnovel.birds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.client.config.BirdConfig;
import com.ixnovel.birds.client.gui.GuiSpeciesEditorScreen;
import com.ixnovel.birds.client.gui.GuiSpeciesListScreen;
import com.ixnovel.birds.client.gui.IxnovelMainConfigGui;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.Gui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Loader;

class ScreensTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        TestGame.writeSpecies(game, "sparrow", "{\"name\": \"House sparrow\", \"day\": {\"spawnMul\": 8},"
                + " \"spawning\": {\"maxAroundPlayer\": 8, \"cooldownAfterSpawnTicks\": 1}}", 24);
        TestGame.boot(game);
    }

    @BeforeEach
    void noBirds() {
        // Only the screen's preview is drawn in these frames.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(TestGame.mc.field_71441_e));
    }

    /** Three passes of the preview (core, then the textured body from both sides) of a profile with n rings. */
    private static long preview(int rings) {
        // For 8 rings this is 3 * (16 * 7 + 24) = 408; for 5 rings 3 * (16 * 4 + 24) = 264: 16
        // vertices per ring gap and 24 for the two ends.
        return 3 * (16 * (rings - 1) + 24);
    }

    @Test
    void theSpeciesListShowsEachSpeciesAndARowOpensItsEditor() throws Exception {
        // Opening the mod's config GUI shows the species list first.
        Loader.instance().openConfigGui(TestGame.mc, "jubitusbirds");
        assertInstanceOf(GuiSpeciesListScreen.class, TestGame.mc.field_71462_r);
        Gui.DRAWN.clear();
        TestGame.frame();
        assertTrue(Gui.DRAWN.contains("text \"House sparrow\" at 28,38"), Gui.DRAWN.toString());
        assertTrue(Gui.DRAWN.contains("text \"folder: sparrow\" at 28,48"));
        assertTrue(Gui.DRAWN.stream().anyMatch(d -> d.endsWith("#FF78A7FF")), "the preview's sky");
        // The sparrow keeps the default of 8 rings.
        assertEquals(preview(8), TestGame.lastFrameVertices);

        // A click inside the first row, whose text is drawn at y 38 and 48, opens that species'
        // editor.
        TestGame.mc.field_71462_r.click(100, 50);
        assertInstanceOf(GuiSpeciesEditorScreen.class, TestGame.mc.field_71462_r);
    }

    @Test
    void savingTheEditorWritesSpeciesJsonAndChangesThePreview() throws Exception {
        GuiSpeciesListScreen list = new GuiSpeciesListScreen(null);
        TestGame.mc.func_147108_a(list);
        list.openEditor(BirdSpeciesLoader.getLoaded().get(0));
        // ringCount gets 5 and the bellPow field a value that is not a number; the click at 40,
        // 220 saves.
        TestGame.retype(115, 75, "5");
        TestGame.retype(115, 115, "wide");
        TestGame.mc.field_71462_r.click(40, 220);

        JsonObject saved = new JsonParser().parse(new String(Files.readAllBytes(
                game.resolve("config/jubitusbirds/sparrow/species.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(5, saved.getAsJsonObject("silhouette").get("ringCount").getAsInt());
        // Not a number: bellPow keeps what it had.
        assertEquals(0.6f, saved.getAsJsonObject("silhouette").get("bellPow").getAsFloat());
        // saveSilhouette replaces only the silhouette block, so the name stays.
        assertEquals("House sparrow", saved.get("name").getAsString());
        // The loaded species takes the new value in memory too, not only on disk.
        assertEquals(5, BirdSpeciesLoader.getLoaded().get(0).silhouette.ringCount);

        Gui.DRAWN.clear();
        TestGame.frame();
        // The preview is rebuilt from 5 rings.
        assertEquals(preview(5), TestGame.lastFrameVertices);
        assertTrue(Gui.DRAWN.contains("text \"5\" at 114,74"));
        assertTrue(Gui.DRAWN.contains("text \"0.6\" at 114,114"));
    }

    @Test
    void anOptionConfirmedWithDoneIsTheOneTheBirdsFollow() throws Exception {
        TestGame.mc.func_147108_a(new GuiSpeciesListScreen(null));
        // This click opens the main options; 220, 60 is the hardCap field and 200, 215 the Done
        // button that leads back to the list.
        TestGame.mc.field_71462_r.click(100, 220);
        assertInstanceOf(IxnovelMainConfigGui.class, TestGame.mc.field_71462_r);
        TestGame.retype(220, 60, "2");
        TestGame.mc.field_71462_r.click(200, 215);
        assertInstanceOf(GuiSpeciesListScreen.class, TestGame.mc.field_71462_r);
        assertEquals(2, BirdConfig.hardCap);

        // With no screen set, 400 ticks run in rounds of 20.
        TestGame.mc.func_147108_a(null);
        int most = 0;
        for (int i = 0; i < 20; i++) {
            TestGame.tick(20);
            most = Math.max(most, TestGame.frame().size());
        }
        // The species' own cap is 8, so only the hard cap of 2 can hold the peak at 2.
        assertEquals(2, most);
        for (ClientBird b : TestGame.frame()) assertEquals("sparrow", b.species.folderName);
    }
}
