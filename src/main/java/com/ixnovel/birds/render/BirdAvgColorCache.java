package com.ixnovel.birds.render;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;

/**
 * Computes and caches the average RGB color of a bird texture.
 *
 * - The ENTIRE texture image is averaged (alpha-weighted), not just a patch.
 * - Fully transparent pixels are ignored.
 *
 * Notes:
 * - Textures are read via the Minecraft resource manager.
 * - Cache is keyed by texture ResourceLocation and never invalidates unless clear().
 */
public final class BirdAvgColorCache {

    private BirdAvgColorCache() {}

    private static final Map<ResourceLocation, Integer> CACHE = new ConcurrentHashMap<>();

    /**
     * Returns average RGB of the full texture (alpha-weighted), cached.
     *
     * @param tex texture to sample
     * @param fallbackRGB returned if sampling fails or texture is fully transparent
     */
    public static int getAvgRGB(ResourceLocation tex, int fallbackRGB) {
        // A null texture is never cached, since a ConcurrentHashMap rejects null keys.
        if (tex == null) return fallbackRGB;

        Integer cached = CACHE.get(tex);
        if (cached != null) return cached;

        int rgb = fallbackRGB;

        // Any failure while fetching or decoding the texture leaves rgb at the fallback, which is
        // then cached like a real result.
        try {
            Minecraft mc = Minecraft.func_71410_x();
            IResource res = mc.func_110442_L().func_110536_a(tex);

            try (InputStream in = res.func_110527_b()) {
                BufferedImage img = ImageIO.read(in);
                if (img != null) {
                    rgb = computeAvgRGB(img, fallbackRGB);
                }
            }
        } catch (Exception ex) {
            // Missing/unreadable texture -> keep fallback forever.
            // Caching here also prevents repeated IO if an asset is missing.
        }

        // The fallback is cached too, so a later call with a different fallback for the same
        // texture still gets the first value.
        CACHE.put(tex, rgb);
        return rgb;
    }

    private static int computeAvgRGB(BufferedImage img, int fallbackRGB) {
        long rSum = 0;
        long gSum = 0;
        long bSum = 0;
        long wSum = 0;

        final int w = img.getWidth();
        final int h = img.getHeight();

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y);
                // Alpha weights each pixel: a half-transparent pixel counts half as much as an
                // opaque one.
                int a = (argb >>> 24) & 0xFF;
                if (a == 0) continue;

                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8) & 0xFF;
                int b = (argb) & 0xFF;

                // Sums are longs because 255 * 255 per pixel overflows an int after roughly 33,000
                // pixels.
                rSum += (long) r * a;
                gSum += (long) g * a;
                bSum += (long) b * a;
                wSum += a;
            }
        }

        // Only reached when every pixel is fully transparent or the image has no pixels.
        if (wSum <= 0) return fallbackRGB;

        // Integer division truncates: an opaque pixel of red 255 and one of red 0 average to 127,
        // not 128.
        int r = (int) (rSum / wSum);
        int g = (int) (gSum / wSum);
        int b = (int) (bSum / wSum);

        // The result has no alpha byte, only 0xRRGGBB.
        return (r << 16) | (g << 8) | b;
    }

    /** Clears all cached values. */
    public static void clear() {
        CACHE.clear();
    }
}
