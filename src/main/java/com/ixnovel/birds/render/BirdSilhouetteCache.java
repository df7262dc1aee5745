/*
 * Turns a bird texture's alpha mask into lofted-mesh silhouette profiles and caches them by
 * texture plus settings hash. getOrBuild clamps a copy of the settings, checks CACHE, and on a
 * miss builds from pixels stored by putBuilt or else decodes the PNG through the resource manager.
 * buildShape finds each row's opaque span, smooths the spans, and samples rings from tail to head
 * into an outer profile, an inset core profile and an alpha-weighted average colour. getOuterLod
 * and getCoreLod keep reduced ring counts inside each Shape, putBuilt swaps a texture's pixels and
 * drops its shapes, and clear empties both maps.
 */
package com.ixnovel.birds.render;

import com.ixnovel.birds.species.BirdSpecies;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Cache: PNG ResourceLocation + settings -> Shape (outer + core profiles).
 * Also supports building from an already-loaded BufferedImage (for procgen).
 */
@SideOnly(Side.CLIENT)
public final class BirdSilhouetteCache {

    /**
     * Pixels handed over through putBuilt; getOrBuild checks this map before the resource manager,
     * so later settings can be built from these pixels without reading resources.
     */
    private static final Map<ResourceLocation, BufferedImage> SOURCE_IMG = new ConcurrentHashMap<>();
    /**
     * Keyed by texture plus the clamped settings' stableHash, so one texture can hold several
     * shapes, one per distinct settings hash.
     */
    private static final Map<Key, Shape> CACHE = new ConcurrentHashMap<>();

    private BirdSilhouetteCache() {}

    public static void clear() {
        CACHE.clear();
        SOURCE_IMG.clear();
    }

    public static Shape get(ResourceLocation tex, BirdSpecies.SilhouetteSettings settings) {
        // Lookup only: the settings are hashed as passed, without the copy and clamp that
        // getOrBuild applies, and a miss returns null instead of building.
        if (tex == null || settings == null) return null;
        return CACHE.get(new Key(tex, settings.stableHash()));
    }
    
    public static LoftedBirdMesh.SilhouetteProfile getOuterLod(
            ResourceLocation tex,
            BirdSpecies.SilhouetteSettings settings,
            int rings
    ) {
        Shape s = getOrBuild(tex, settings);
        if (s == null || s.outer == null) return null;
        // One downsampled profile per ring count is computed on first request and kept in the
        // Shape; asking for at least as many rings as the source has stores the source profile
        // itself.
        return s.outerLod.computeIfAbsent(rings, k -> downsampleProfile(s.outer, k));
    }

    public static Shape getOrBuild(ResourceLocation tex, BirdSpecies.SilhouetteSettings settings) {
        if (tex == null) return null;

        // The caller's settings are copied before clamping so their object is not changed, and the
        // key is taken from the clamped copy, the same way putBuilt forms its key.
        if (settings == null) settings = new BirdSpecies.SilhouetteSettings();
        settings = settings.copy();
        settings.clamp();

        Key key = new Key(tex, settings.stableHash());
        Shape cached = CACHE.get(key);
        if (cached != null) return cached;

        // If procgen (or preload) already provided pixels, build from that.
        BufferedImage src = SOURCE_IMG.get(tex);
        // Stored pixels win over resources; a null build is not cached, so the same texture and
        // settings are rebuilt on every later call.
        if (src != null) {
            Shape built = buildShape(src, settings);
            if (built != null) CACHE.put(key, built);
            return built;
        }

        // Otherwise: read from resources.
        try {
            // Any failure here, such as a missing resource or an image that cannot be decoded,
            // returns null and caches nothing.
            Minecraft mc = Minecraft.func_71410_x();
            IResource res = mc.func_110442_L().func_110536_a(tex);

            try (InputStream in = res.func_110527_b()) {
                BufferedImage img = TextureUtil.func_177053_a(in);
                if (img == null) return null;

                Shape built = buildShape(img, settings);
                if (built != null) CACHE.put(key, built);
                return built;
            }
        } catch (Exception ignored) {
            return null;
        }
    }
    
    private static LoftedBirdMesh.SilhouetteProfile downsampleProfile(
            LoftedBirdMesh.SilhouetteProfile src,
            int rings
    ) {
        int n = src.count();
        // Fewer source samples than requested rings leaves nothing to reduce; below that, at least
        // 3 rings are kept.
        if (rings >= n) return src;

        rings = Math.max(3, rings);

        float[] t = new float[rings];
        float[] v = new float[rings];
        float[] uMin = new float[rings];
        float[] uMax = new float[rings];
        float[] uC = new float[rings];
        float[] thick = new float[rings];

        for (int i = 0; i < rings; i++) {
            // source index range
            float s = (rings == 1) ? 0f : (i / (float)(rings - 1));
            // Nearest-sample pick that keeps both ends: with n = 9 and rings = 3, s is 0, 0.5 and
            // 1, giving idx 0, 4 and 8.
            int idx = Math.round(s * (n - 1));

            t[i] = src.t[idx];
            v[i] = src.v[idx];

            uMin[i] = src.uMin[idx];
            uMax[i] = src.uMax[idx];
            uC[i] = src.uC[idx];

            thick[i] = src.thickMul[idx];
        }

        return new LoftedBirdMesh.SilhouetteProfile(
                t,
                v,
                uMin,
                uMax,
                uC,
                thick
        );
    }

    /**
     * All tuning values come from settings that callers have already clamped.
     */
    private static Shape buildShape(BufferedImage img, BirdSpecies.SilhouetteSettings settings) {
        final int ALPHA_THRESHOLD = settings.alphaThreshold;
        final int SMOOTH_RADIUS = settings.smoothRadius;
        final int RING_COUNT = settings.ringCount;

        final float DENSITY_POW = settings.densityPow;
        final float BELL_POW = settings.bellPow;
        final float THICK_GAIN = settings.thickGain;

        // Avian-ish inner structure tuning
        final float CORE_WIDTH_FACT = settings.coreWidthFact; // 1.0 = same as outer, 0.8 = inset body rows
        final float CORE_THICK_FACT = settings.coreThickFact;  // shave a bit more
        
        final int w = img.getWidth();
        final int h = img.getHeight();
        if (w <= 0 || h <= 0) return null;

        float[] uMinRow = new float[h];
        float[] uMaxRow = new float[h];
        float[] densRow = new float[h];
        boolean[] hasRow = new boolean[h];

        // Colour sums weight each channel by alpha and include every pixel with alpha above 0,
        // even ones below the opacity threshold.
        long rSum = 0, gSum = 0, bSum = 0, aSum = 0;

        int yHead = -1;
        int yTail = -1;

        for (int y = 0; y < h; y++) {
            int left = w;
            int right = -1;
            int countOpaque = 0;

            for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y);
                int a = (argb >>> 24) & 0xFF;
                if (a > 0) {
                    int r = (argb >>> 16) & 0xFF;
                    int g = (argb >>> 8) & 0xFF;
                    int b = (argb) & 0xFF;

                    rSum += (long) r * a;
                    gSum += (long) g * a;
                    bSum += (long) b * a;
                    aSum += a;
                }

                // Only the threshold decides a row's span and opaque count; faint pixels add to
                // the colour average but not to the shape.
                if (a >= ALPHA_THRESHOLD) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    countOpaque++;
                }
            }

            if (right >= left) {
                hasRow[y] = true;
                if (yHead < 0) yHead = y;
                yTail = y;

                int span = (right - left + 1);
                // Texel centres: left = 0 with w = 32 gives 0.5 / 32 = 0.015625.
                float uMin = (float) ((left + 0.5) / w);
                float uMax = (float) ((right + 0.5) / w);
                // Fill ratio between the outermost opaque pixels: a span of 10 with 7 opaque
                // pixels gives 0.7, so gaps inside a row lower the thickness.
                float dens = (span > 0) ? (countOpaque / (float) span) : 0f;

                uMinRow[y] = uMin;
                uMaxRow[y] = uMax;
                densRow[y] = clamp01(dens);
            } else {
                hasRow[y] = false;
                // Empty rows are centred with zero density; smoothing skips them, so these values
                // are used only when a ring lands on such a row.
                uMinRow[y] = 0.5f;
                uMaxRow[y] = 0.5f;
                densRow[y] = 0f;
            }
        }

        // The silhouette needs opaque pixels on at least two different rows.
        if (yHead < 0 || yTail < 0 || yTail <= yHead) return null;

        // Smooth bounds for stability
        final float[] uMinS = new float[h];
        final float[] uMaxS = new float[h];
        final float[] densS = new float[h];

        for (int y = 0; y < h; y++) {
            if (!hasRow[y]) {
                uMinS[y] = uMinRow[y];
                uMaxS[y] = uMaxRow[y];
                densS[y] = densRow[y];
                continue;
            }

            // smoothAt averages only the filled rows within ±radius; indices clamp at the image
            // edges, so with y = 0 and radius 2 row 0 is counted three times.
            uMinS[y] = smoothAt(uMinRow, hasRow, y, SMOOTH_RADIUS, uMinRow[y], h);
            uMaxS[y] = smoothAt(uMaxRow, hasRow, y, SMOOTH_RADIUS, uMaxRow[y], h);
            densS[y] = smoothAt(densRow, hasRow, y, SMOOTH_RADIUS, densRow[y], h);

            // Swapping keeps uMin at or below uMax for the ring and core maths below.
            if (uMinS[y] > uMaxS[y]) {
                float tmp = uMinS[y];
                uMinS[y] = uMaxS[y];
                uMaxS[y] = tmp;
            }
        }

        final int ringN = Math.max(3, RING_COUNT);

        final float[] tArr = new float[ringN];
        final float[] vArr = new float[ringN];

        final float[] uMinArr = new float[ringN];
        final float[] uMaxArr = new float[ringN];
        final float[] uCArr = new float[ringN];
        final float[] thickArr = new float[ringN];

        final float[] uMinCore = new float[ringN];
        final float[] uMaxCore = new float[ringN];
        final float[] uCCore = new float[ringN];
        final float[] thickCore = new float[ringN];

        // Build OUTER + CORE rings
        for (int i = 0; i < ringN; i++) {
            float t = (ringN == 1) ? 0f : (i / (float) (ringN - 1));
            tArr[i] = t;

            // Ring row selection along the texture Y axis (tail->head)
            float yF = lerp(yTail, yHead, t);
            int y = clampInt(Math.round(yF), 0, h - 1);

            // v is the chosen row normalised over the whole image height: row 25 of 51 rows gives
            // 0.5.
            float v = (h - 1 <= 0) ? 0f : (y / (float) (h - 1));
            vArr[i] = v;

            float uMin = uMinS[y];
            float uMax = uMaxS[y];
            float uC = 0.5f * (uMin + uMax);

            uMinArr[i] = uMin;
            uMaxArr[i] = uMax;
            uCArr[i] = uC;

            // Outer thickness shaping
            float dens = densS[y];
            // The sine bell is 0 at both ends and peaks at t = 0.5, so the tip rings get zero
            // thickness; t = 0.25 gives about 0.707, and BELL_POW 2 turns that into 0.5.
            float bell = (float) Math.sin(Math.PI * t);
            bell = (float) Math.pow(clamp01(bell), BELL_POW);
            float densTerm = (float) Math.pow(clamp01(dens), DENSITY_POW);

            float thickMul = THICK_GAIN * bell * densTerm;
            thickMul = clamp01(thickMul);

            thickArr[i] = thickMul;

            // CORE: inset width (rounded, avian anatomy) + thinner thickness
            float uMinC = uC + (uMin - uC) * CORE_WIDTH_FACT;
            float uMaxC = uC + (uMax - uC) * CORE_WIDTH_FACT;

            uMinCore[i] = uMinC;
            uMaxCore[i] = uMaxC;
            uCCore[i] = 0.5f * (uMinC + uMaxC);

            thickCore[i] = clamp01(thickMul * CORE_THICK_FACT);
        }

        // Grey fallback when no pixel has any alpha; otherwise each channel is sum(c·a) / sum(a).
        int avgRGB = 0x6B6B6B;
        if (aSum > 0) {
            int ar = (int) (rSum / aSum) & 0xFF;
            int ag = (int) (gSum / aSum) & 0xFF;
            int ab = (int) (bSum / aSum) & 0xFF;
            avgRGB = (ar << 16) | (ag << 8) | ab;
        }

        // Outer and core share the same t and v arrays, so their rings line up row for row.
        LoftedBirdMesh.SilhouetteProfile outer = new LoftedBirdMesh.SilhouetteProfile(tArr, vArr, uMinArr, uMaxArr, uCArr, thickArr);
        LoftedBirdMesh.SilhouetteProfile core  = new LoftedBirdMesh.SilhouetteProfile(tArr, vArr, uMinCore, uMaxCore, uCCore, thickCore);
        return new Shape(outer, core, avgRGB);
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    private static float smoothAt(float[] arr, boolean[] has, int idx, int r, float fallback, int h) {
        float sum = 0f;
        int cnt = 0;
        for (int k = -r; k <= r; k++) {
            int y = clampInt(idx + k, 0, h - 1);
            if (!has[y]) continue;
            sum += arr[y];
            cnt++;
        }
        return (cnt == 0) ? fallback : (sum / cnt);
    }

    private static float lerp(int a, int b, float t) {
        return a + (b - a) * t;
    }

    private static int clampInt(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    public static final class Shape {
        public final LoftedBirdMesh.SilhouetteProfile outer;
        public final LoftedBirdMesh.SilhouetteProfile core;
        /**
         * Filled lazily by getOuterLod and getCoreLod, keyed by ring count; they are discarded
         * together with the Shape.
         */
        public final Map<Integer, LoftedBirdMesh.SilhouetteProfile> outerLod = new ConcurrentHashMap<>();
        public final Map<Integer, LoftedBirdMesh.SilhouetteProfile> coreLod  = new ConcurrentHashMap<>();
        public final int avgRGB;
        
        private Shape(LoftedBirdMesh.SilhouetteProfile outer, LoftedBirdMesh.SilhouetteProfile core, int avgRGB) {
            this.outer = outer;
            this.core = core;
            this.avgRGB = avgRGB;
        }
    }
    
    public static LoftedBirdMesh.SilhouetteProfile getCoreLod(
            ResourceLocation tex,
            BirdSpecies.SilhouetteSettings settings,
            int rings
    ) {
        Shape s = getOrBuild(tex, settings);
        if (s == null || s.core == null) return null;
        // Same lazy per-ring-count downsampling as getOuterLod, applied to the core profile.
        return s.coreLod.computeIfAbsent(rings, k -> downsampleProfile(s.core, k));
    }

    private static final class Key {
        final ResourceLocation tex;
        final int settingsHash;

        Key(ResourceLocation tex, int settingsHash) {
            this.tex = tex;
            this.settingsHash = settingsHash;
        }

        @Override public int hashCode() {
            // Equality and hashing rest only on the texture and the settings hash, not on the
            // settings object.
            return 31 * tex.hashCode() + settingsHash;
        }

        @Override public boolean equals(Object o) {
            if (!(o instanceof Key)) return false;
            Key k = (Key) o;
            return settingsHash == k.settingsHash && tex.equals(k.tex);
        }
    }
    
    /**
     * Stores the pixels for later rebuilds under other settings and builds the shape at once; the
     * stored image replaces any earlier one for this texture, and the shapes built from that one
     * are dropped.
     */
    public static void putBuilt(ResourceLocation tex, BirdSpecies.SilhouetteSettings settings, BufferedImage img) {
        if (tex == null || img == null) return;

        if (settings == null) settings = new BirdSpecies.SilhouetteSettings();
        BirdSpecies.SilhouetteSettings clamped = settings.copy();
        clamped.clamp();

        // Order matters: the old shapes are purged before the new one is stored, so removeIf
        // cannot drop the fresh entry, and every settings variant for this texture is rebuilt from
        // the new pixels when next requested.
        SOURCE_IMG.put(tex, img);
        CACHE.keySet().removeIf(k -> k.tex.equals(tex));

        Shape built = buildShape(img, clamped);
        if (built != null) {
            CACHE.put(new Key(tex, clamped.stableHash()), built);
        }
    }
}
