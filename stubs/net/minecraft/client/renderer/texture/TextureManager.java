/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** Loads a texture's image through the resource manager the first time it is bound. */
public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<>();
    private final IResourceManager resources;

    public TextureManager(IResourceManager resources) {
        this.resources = resources;
    }

    public void func_110577_a(ResourceLocation location) {
        if (textures.containsKey(location)) return;
        SimpleTexture texture = new SimpleTexture();
        try {
            texture.image = TextureUtil.func_177053_a(resources.func_110536_a(location).func_110527_b());
        } catch (IOException e) {
            System.out.println("[host] Failed to load texture: " + location);
        }
        // A failed load is kept with a null image here, while the game stores its missing texture.
        textures.put(location, texture);
    }

    public ITextureObject func_110581_b(ResourceLocation location) {
        return textures.get(location);
    }

    public void func_147645_c(ResourceLocation location) {
        textures.remove(location);
    }

    public static class SimpleTexture implements ITextureObject {
        public BufferedImage image;
    }
}
