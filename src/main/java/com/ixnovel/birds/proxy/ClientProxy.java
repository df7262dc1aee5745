package com.ixnovel.birds.proxy;

import com.ixnovel.birds.client.BirdManager;
import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.client.commands.CommandIxnovelBirdsPlaySound;
import com.ixnovel.birds.client.commands.CommandIxnovelBirdsReload;
import com.ixnovel.birds.client.sound.BirdSoundSystem;
import com.ixnovel.birds.render.RenderBird;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * <h1>ClientProxy</h1>
 *
 * <p>
 * ClientProxy registers client-side event handlers, entity renderers,
 * the sound system and client commands.
 * </p>
 */
public class ClientProxy extends CommonProxy {

    /**
     * Registers the bird manager and the bird renderer, and installs the
     * sound resource pack.
     *
     * @param e FML preinitialization event
     */
    @Override
    public void preInit(FMLPreInitializationEvent e) {
        // The manager is registered on the Forge event bus in preinit so its handlers are active
        // before init loads species and sounds.
        MinecraftForge.EVENT_BUS.register(new BirdManager());

        // Renderers for ClientBird must be registered during preinit; the factory builds one
        // RenderBird per render manager.
        RenderingRegistry.registerEntityRenderingHandler(
            ClientBird.class,
            manager -> new RenderBird(manager)
        );

        BirdSoundSystem.installResourcePackOnce();
    }

    /**
     * Loads species data, reloads sounds and registers client commands.
     *
     * @param e FML initialization event
     */
    @Override
    public void init(FMLInitializationEvent e) {
        // Species are loaded before sounds are reloaded, so the sound reload runs after species
        // data exists.
        BirdSpeciesLoader.loadAllSpecies();
        BirdSoundSystem.reloadSoundsOnly();

        // Both commands are client-side only, registered with the client command handler rather
        // than the server.
        ClientCommandHandler.instance.func_71560_a(new CommandIxnovelBirdsReload());
        ClientCommandHandler.instance.func_71560_a(new CommandIxnovelBirdsPlaySound());
    }
}
