package com.ixnovel.birds.client.commands;

import com.ixnovel.birds.client.gui.ClientTextureReloader;
import com.ixnovel.birds.client.sound.BirdCallLimiter;
import com.ixnovel.birds.client.sound.BirdSoundSystem;
import com.ixnovel.birds.render.BirdAvgColorCache;
import com.ixnovel.birds.render.BirdMeshStateCache;
import com.ixnovel.birds.render.BirdSilhouetteCache;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

/**
 * /ixnovelbirdsreload: reads every species from disk again and drops all that was made from the
 * old ones (textures, shapes, meshes, colours, call history, sounds.json). BirdManager drops the
 * birds of the old species on its next tick.
 */
public class CommandIxnovelBirdsReload extends CommandBase {

    @Override
    public String func_71517_b() {
        return "ixnovelbirdsreload";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/ixnovelbirdsreload";
    }

    /** A client command: any player may run it. */
    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        // Old textures are purged first, while getLoaded still returns the species they belong to.
        for (BirdSpecies old : BirdSpeciesLoader.getLoaded()) {
            ClientTextureReloader.purge(old.textures);
        }
        List<BirdSpecies> loaded = BirdSpeciesLoader.loadAllSpecies();
        // These caches are cleared after loading, so the next use rebuilds them from the new
        // species.
        BirdSilhouetteCache.clear();
        BirdMeshStateCache.clear();
        BirdAvgColorCache.clear();
        BirdCallLimiter.clearAll();
        // This comes after loading, so sounds.json lists the new species and their OGG files.
        BirdSoundSystem.reloadSoundsOnly();
        sender.func_145747_a(new TextComponentString("Ixnovel birds: reloaded " + loaded.size() + " species."));
    }
}
