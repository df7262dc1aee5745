/*
 * Boots a fresh game in its own temporary folder holding one sparrow folder, then checks what the
 * mod set up while loading. The checks cover the event-bus handlers, the loaded species and its
 * texture location, the renderer chosen for a bird entity, the species pack among the game's
 * packs, and the two client commands.
 */
package com.ixnovel.birds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnovel.birds.client.BirdManager;
import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.client.config.ConfigEventHandler;
import com.ixnovel.birds.render.RenderBird;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

class StartTest {

    @Test
    void preInitAndInitSetUpTheMod(@TempDir Path game) throws Exception {
        // Only the name is given, so every other species setting stays at its default.
        TestGame.writeSpecies(game, "sparrow", "{\"name\": \"House sparrow\"}", 24);
        Minecraft mc = TestGame.boot(game);

        // BirdManager is registered as an instance, so the check matches by type.
        assertTrue(MinecraftForge.EVENT_BUS.registered.stream().anyMatch(o -> o instanceof BirdManager));
        // ConfigEventHandler is registered as the class itself, so the check looks for the Class
        // object.
        assertTrue(MinecraftForge.EVENT_BUS.registered.contains(ConfigEventHandler.class));

        BirdSpecies s = BirdSpeciesLoader.getLoaded().get(0);
        assertEquals(1, BirdSpeciesLoader.getLoaded().size());
        assertEquals("House sparrow", s.name);
        assertEquals("sparrow", s.folderName);
        // The location takes its path from the folder name and the sparrow.png that writeSpecies
        // wrote there.
        assertEquals(new ResourceLocation("jubitusbirds:sparrow/sparrow.png"), s.textures.get(0));

        // The bird is placed in the world that boot joined, at height 70 near the player.
        ClientBird bird = new ClientBird(mc.field_71441_e, s, s.textures.get(0), 1L, 0, 70, 0, new Random());
        // The render manager must map the bird entity to the mod's renderer.
        assertInstanceOf(RenderBird.class, mc.func_175598_ae().func_78713_a(bird));

        // The species pack is in the game's packs: its texture reads through the resource manager.
        mc.func_110442_L().func_110536_a(s.textures.get(0)).func_110527_b().close();

        // Both commands must be known to the client command handler by these exact names.
        assertTrue(ClientCommandHandler.instance.commands.containsKey("ixnovelbirdsreload"));
        assertTrue(ClientCommandHandler.instance.commands.containsKey("ixnovelbirdsplaysound"));
    }
}
