package com.ixnovel.birds.client.gui;

import com.ixnovel.birds.species.BirdSpecies;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.util.ResourceLocation;

/**
 * CLIENT-ONLY: texture reload and cache purge helpers.
 * No GL emitters are included inside.
 */
public final class ClientTextureReloader {

    private ClientTextureReloader() {}

    /** Replace the texture list on a species and purge old bindings. */
    public static void replaceAndPurge(BirdSpecies s, List<ResourceLocation> newTextures) {
        if (s == null) return;
        // Old bindings are purged before the list is swapped, otherwise stale textures would stay
        // cached under the old locations.
        purge(s.textures);
        // Copies the caller's list so later edits to it don't affect the species; null becomes an
        // empty list.
        s.textures = (newTextures != null ? new ArrayList<>(newTextures) : new ArrayList<ResourceLocation>());
        // New locations are purged too, so a texture that was already loaded is reread from disk
        // on next bind.
        purge(s.textures);
    }

    /** Purge loaded ITextureObjects from the texture manager. */
    public static void purge(List<ResourceLocation> tex) {
        // Null or empty lists are a no-op, so callers can pass a species' texture list unchecked.
        if (tex == null || tex.isEmpty()) return;
        Minecraft mc = Minecraft.func_71410_x();
        for (ResourceLocation rl : tex) {
            if (rl == null) continue;
            ITextureObject obj = mc.func_110434_K().func_110581_b(rl);
            if (obj != null) {
                // Force-remove binding so next bind reloads fresh
                mc.func_110434_K().func_147645_c(rl);
            }
        }
    }
}
