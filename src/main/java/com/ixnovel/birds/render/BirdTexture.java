/*
 * Returns the bird's texture field, or null when the bird is null.
 */
package com.ixnovel.birds.render;

import com.ixnovel.birds.client.ClientBird;

import net.minecraft.util.ResourceLocation;

public class BirdTexture {

    public static ResourceLocation get(ClientBird b) {
        return b != null ? b.texture : null;
    }

}
