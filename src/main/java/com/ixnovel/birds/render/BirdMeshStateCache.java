package com.ixnovel.birds.render;

import com.ixnovel.birds.species.BirdSpecies;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * <h1>BirdMeshStateCache</h1>
 *
 * <p>
 * Builds and caches baked {@link BufferBuilder} vertex states for
 * species silhouette meshes: a textured outer mesh and an optional
 * single-color core mesh.
 * </p>
 *
 * <p>
 * Per-frame rendering replays compiled vertex states rather than
 * recalculating ring geometry every draw.
 * </p>
 *
 * <p>
 * Pipeline summary:
 * </p>
 *
 * <ul>
 *   <li>Builds ring data from {@link LoftedBirdMesh.SilhouetteProfile}</li>
 *   <li>Each ring is a diamond (left, top, right, bottom); four quads join
 *       neighbouring rings, as
 *       {@link DefaultVertexFormats#field_181707_g POSITION_TEX}</li>
 *   <li>Matching color-only quads use
 *       {@link DefaultVertexFormats#field_181706_f POSITION_COLOR}</li>
 *   <li>Adds cone caps at the head and tail rings</li>
 *   <li>Stores compiled states keyed by texture, silhouette, LOD,
 *       quantized half-width, and core flag</li>
 * </ul>
 *
 * <p>
 * UV coordinates:
 * </p>
 *
 * <ul>
 *   <li>Taken from the profile's left, center and right columns</li>
 *   <li>Center column is used for the cap tips</li>
 * </ul>
 *
 * <p>
 * Rendering flow:
 * </p>
 *
 * <ul>
 *   <li>{@link CompiledMesh#draw(boolean)} replays the baked state</li>
 *   <li>Optional color-only core pass draws first when it was compiled
 *       and the caller enables core drawing</li>
 *   <li>Textured state draws next</li>
 * </ul>
 */
public final class BirdMeshStateCache {

    /**
     * The body spans z from -HALF_L to +HALF_L, so it is 1.4 units long before caps are added.
     */
    private static final double HALF_L = 0.70;
    private static final double BASE_THICKNESS = 0.22;
    /**
     * Caps extend this far past the head and tail rings; the core uses 90% of it so its tips stay
     * inside the outer mesh.
     */
    private static final double CAP_OFFSET = 0.06;

    /**
     * Entries are never evicted; clear() must be called when textures or silhouettes change, or
     * stale meshes are replayed.
     */
    private static final Map<Key, CompiledMesh> CACHE = new ConcurrentHashMap<>();

    private BirdMeshStateCache() {}

    /**
     * Clears all cached compiled meshes.
     */
    public static void clear() {
        CACHE.clear();
    }

    /**
     * Returns a cached compiled mesh or builds a new one.
     *
     * @param tex outer texture location
     * @param sil silhouette settings, part of the cache key
     * @param lod level of detail, part of the cache key
     * @param widthBin quantized half-width in twentieths
     * @param outer outer sampled silhouette profile
     * @param core core silhouette profile
     * @param avgRgb color of the core pass
     * @param includeCore whether the color-only core pass should be included
     */
    public static CompiledMesh getOrBuild(ResourceLocation tex,
                                          BirdSpecies.SilhouetteSettings sil,
                                          int lod,
                                          int widthBin,
                                          LoftedBirdMesh.SilhouetteProfile outer,
                                          LoftedBirdMesh.SilhouetteProfile core,
                                          int avgRgb,
                                          boolean includeCore) {
        // The profiles and avgRgb are not part of the key, so callers must pass the same profiles
        // and color for equal keys or the first build wins.
        Key key = new Key(tex, sil.stableHash(), lod, widthBin, includeCore);
        CompiledMesh cached = CACHE.get(key);
        // Get then put is not atomic; two threads may both build, and the later put replaces the
        // first mesh.
        if (cached != null) return cached;

        // Example: widthBin 9 gives halfW 0.45, so u = 0 maps to x = -0.45 and u = 1 to x = +0.45.
        double halfW = widthBin / 20.0;
        // When includeCore is false no core state is compiled, so draw(true) on this mesh skips
        // the core pass.
        CompiledMesh built = compile(halfW, outer, includeCore ? core : null, avgRgb);
        CACHE.put(key, built);
        return built;
    }

    private static CompiledMesh compile(double halfW,
                                        LoftedBirdMesh.SilhouetteProfile outer,
                                        LoftedBirdMesh.SilhouetteProfile core,
                                        int avgRgb) {
        // Both builders use the shared Tessellator buffer; each state is captured from the buffer
        // before the next build begins.
        BufferBuilder.State outerState = buildTexturedState(halfW, HALF_L, BASE_THICKNESS, outer, CAP_OFFSET);

        BufferBuilder.State coreState = null;
        if (core != null) {
            coreState = buildColorState(halfW, HALF_L, BASE_THICKNESS, core, CAP_OFFSET * 0.90, avgRgb, 1.0f);
        }

        return new CompiledMesh(outerState, coreState);
    }


    // --------------------------------------------------------------------
    // Builders
    // --------------------------------------------------------------------

    private static BufferBuilder.State buildTexturedState(double halfW,
                                                          double halfL,
                                                          double baseThick,
                                                          LoftedBirdMesh.SilhouetteProfile p,
                                                          double capOffset) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Every quad is emitted as two triangles.
        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181707_g); // POSITION_TEX

        // A profile with n samples yields n - 1 segments of four quads each; a single-sample
        // profile produces only caps.
        for (int i = 0; i < p.count() - 1; i++) {
            Ring a = ringFrom(p, i, halfW, halfL, baseThick);
            Ring b = ringFrom(p, i + 1, halfW, halfL, baseThick);

            // Upper left
            quadTex(buf,
                    a.xL, 0.0, a.z, a.uL, a.v,
                    b.xL, 0.0, b.z, b.uL, b.v,
                    b.xC, b.yT, b.z, b.uC, b.v,
                    a.xC, a.yT, a.z, a.uC, a.v);

            // Upper right
            quadTex(buf,
                    a.xC, a.yT, a.z, a.uC, a.v,
                    b.xC, b.yT, b.z, b.uC, b.v,
                    b.xR, 0.0, b.z, b.uR, b.v,
                    a.xR, 0.0, a.z, a.uR, a.v);

            // Lower right
            quadTex(buf,
                    a.xR, 0.0, a.z, a.uR, a.v,
                    b.xR, 0.0, b.z, b.uR, b.v,
                    b.xC, b.yB, b.z, b.uC, b.v,
                    a.xC, a.yB, a.z, a.uC, a.v);

            // Lower left
            quadTex(buf,
                    a.xC, a.yB, a.z, a.uC, a.v,
                    b.xC, b.yB, b.z, b.uC, b.v,
                    b.xL, 0.0, b.z, b.uL, b.v,
                    a.xL, 0.0, a.z, a.uL, a.v);
        }

        // caps close the last (head) and first (tail) rings
        Ring head = ringFrom(p, p.count() - 1, halfW, halfL, baseThick);
        // The head cap sits at the highest-index ring (largest t) and the tail at index 0, so t is
        // expected to increase along the profile.
        Ring tail = ringFrom(p, 0, halfW, halfL, baseThick);

        cap4Textured(buf, head, head.z + capOffset, true);
        cap4Textured(buf, tail, tail.z - capOffset, false);

        // Sorting is called before the state is captured.
        buf.func_178977_d();
        return buf.func_181672_a();
    }

    private static BufferBuilder.State buildColorState(double halfW,
                                                       double halfL,
                                                       double baseThick,
                                                       LoftedBirdMesh.SilhouetteProfile p,
                                                       double capOffset,
                                                       int rgb,
                                                       float alpha) {

        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb) & 0xFF;
        // Alpha is clamped to 0..255; the only caller passes 1.0, giving 255.
        int a = Math.max(0, Math.min(255, (int) (alpha * 255.0f)));

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f); // POSITION_COLOR

        for (int i = 0; i < p.count() - 1; i++) {
            Ring A = ringFrom(p, i, halfW, halfL, baseThick);
            Ring B = ringFrom(p, i + 1, halfW, halfL, baseThick);

            quadColor(buf,
                    A.xL, 0.0, A.z, r, g, b, a,
                    B.xL, 0.0, B.z, r, g, b, a,
                    B.xC, B.yT, B.z, r, g, b, a,
                    A.xC, A.yT, A.z, r, g, b, a);

            quadColor(buf,
                    A.xC, A.yT, A.z, r, g, b, a,
                    B.xC, B.yT, B.z, r, g, b, a,
                    B.xR, 0.0, B.z, r, g, b, a,
                    A.xR, 0.0, A.z, r, g, b, a);

            quadColor(buf,
                    A.xR, 0.0, A.z, r, g, b, a,
                    B.xR, 0.0, B.z, r, g, b, a,
                    B.xC, B.yB, B.z, r, g, b, a,
                    A.xC, A.yB, A.z, r, g, b, a);

            quadColor(buf,
                    A.xC, A.yB, A.z, r, g, b, a,
                    B.xC, B.yB, B.z, r, g, b, a,
                    B.xL, 0.0, B.z, r, g, b, a,
                    A.xL, 0.0, A.z, r, g, b, a);
        }

        Ring head = ringFrom(p, p.count() - 1, halfW, halfL, baseThick);
        Ring tail = ringFrom(p, 0, halfW, halfL, baseThick);

        cap4Color(buf, head, head.z + capOffset, true, r, g, b, a);
        cap4Color(buf, tail, tail.z - capOffset, false, r, g, b, a);

        buf.func_178977_d();
        return buf.func_181672_a();
    }

    // --------------------------------------------------------------------
    // Rings
    // --------------------------------------------------------------------
    private static Ring ringFrom(LoftedBirdMesh.SilhouetteProfile p, int i, double halfW, double halfL, double baseThick) {
        double t = p.t[i];
        // t runs from 0 at the tail to 1 at the head; t = 0.5 gives z = 0.
        double z = lerp(-halfL, halfL, t);

        double uL = p.uMin[i];
        double uR = p.uMax[i];
        double uC = p.uC[i];

        // Texture u in 0..1 is mapped linearly to x in -halfW..+halfW, so the mesh outline follows
        // the texture columns.
        double xL = (uL - 0.5) * 2.0 * halfW;
        double xR = (uR - 0.5) * 2.0 * halfW;
        double xC = (uC - 0.5) * 2.0 * halfW;

        // Thickness is symmetric above and below y = 0; a thickMul of 0 flattens that ring to a
        // line.
        double th = baseThick * p.thickMul[i];
        double yT = +th;
        double yB = -th;

        return new Ring(z, xL, xR, xC, yT, yB, uL, uR, uC, p.v[i]);
    }

    // --------------------------------------------------------------------
    // Primitives
    // --------------------------------------------------------------------
    private static void quadTex(BufferBuilder buf,
                                double x1, double y1, double z1, double u1, double v1,
                                double x2, double y2, double z2, double u2, double v2,
                                double x3, double y3, double z3, double u3, double v3,
                                double x4, double y4, double z4, double u4, double v4) {
        triTex(buf, x1, y1, z1, u1, v1, x2, y2, z2, u2, v2, x3, y3, z3, u3, v3);
        // Splitting along the 1-3 diagonal keeps both triangles with the same winding as the
        // quad's vertex order.
        triTex(buf, x1, y1, z1, u1, v1, x3, y3, z3, u3, v3, x4, y4, z4, u4, v4);
    }

    private static void quadColor(BufferBuilder buf,
                                  double x1, double y1, double z1, int r1, int g1, int b1, int a1,
                                  double x2, double y2, double z2, int r2, int g2, int b2, int a2,
                                  double x3, double y3, double z3, int r3, int g3, int b3, int a3,
                                  double x4, double y4, double z4, int r4, int g4, int b4, int a4) {
        triColor(buf, x1, y1, z1, r1, g1, b1, a1, x2, y2, z2, r2, g2, b2, a2, x3, y3, z3, r3, g3, b3, a3);
        triColor(buf, x1, y1, z1, r1, g1, b1, a1, x3, y3, z3, r3, g3, b3, a3, x4, y4, z4, r4, g4, b4, a4);
    }

    /**
     * Head and tail use opposite vertex orders so both caps face outward under back-face culling:
     * the first list is the tail's, the second the head's.
     */
    private static void cap4Textured(BufferBuilder buf, Ring r, double zTip, boolean head) {
        // Cap tip sits on the center column.
        if (!head) {
            // Every cap vertex reuses the ring's v, so the cap shows a single texture row
            // stretched to the tip.
            triTex(buf, r.xC, r.yT, r.z, r.uC, r.v, r.xR, 0.0, r.z, r.uR, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xR, 0.0, r.z, r.uR, r.v, r.xC, r.yB, r.z, r.uC, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xC, r.yB, r.z, r.uC, r.v, r.xL, 0.0, r.z, r.uL, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xL, 0.0, r.z, r.uL, r.v, r.xC, r.yT, r.z, r.uC, r.v, r.xC, 0.0, zTip, r.uC, r.v);
        } else {
            triTex(buf, r.xR, 0.0, r.z, r.uR, r.v, r.xC, r.yT, r.z, r.uC, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xC, r.yT, r.z, r.uC, r.v, r.xL, 0.0, r.z, r.uL, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xL, 0.0, r.z, r.uL, r.v, r.xC, r.yB, r.z, r.uC, r.v, r.xC, 0.0, zTip, r.uC, r.v);
            triTex(buf, r.xC, r.yB, r.z, r.uC, r.v, r.xR, 0.0, r.z, r.uR, r.v, r.xC, 0.0, zTip, r.uC, r.v);
        }
    }

    private static void cap4Color(BufferBuilder buf, Ring r, double zTip, boolean head,
                                  int R, int G, int B, int A) {
        if (!head) {
            triColor(buf, r.xC, r.yT, r.z, R, G, B, A, r.xR, 0.0, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xR, 0.0, r.z, R, G, B, A, r.xC, r.yB, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xC, r.yB, r.z, R, G, B, A, r.xL, 0.0, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xL, 0.0, r.z, R, G, B, A, r.xC, r.yT, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
        } else {
            triColor(buf, r.xR, 0.0, r.z, R, G, B, A, r.xC, r.yT, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xC, r.yT, r.z, R, G, B, A, r.xL, 0.0, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xL, 0.0, r.z, R, G, B, A, r.xC, r.yB, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
            triColor(buf, r.xC, r.yB, r.z, R, G, B, A, r.xR, 0.0, r.z, R, G, B, A, r.xC, 0.0, zTip, R, G, B, A);
        }
    }

    private static void triTex(BufferBuilder buf,
                               double x1, double y1, double z1, double u1, double v1,
                               double x2, double y2, double z2, double u2, double v2,
                               double x3, double y3, double z3, double u3, double v3) {
        buf.func_181662_b(x1, y1, z1).func_187315_a(u1, v1).func_181675_d();
        buf.func_181662_b(x2, y2, z2).func_187315_a(u2, v2).func_181675_d();
        buf.func_181662_b(x3, y3, z3).func_187315_a(u3, v3).func_181675_d();
    }

    private static void triColor(BufferBuilder buf,
                                 double x1, double y1, double z1, int r1, int g1, int b1, int a1,
                                 double x2, double y2, double z2, int r2, int g2, int b2, int a2,
                                 double x3, double y3, double z3, int r3, int g3, int b3, int a3) {
        buf.func_181662_b(x1, y1, z1).func_181669_b(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x2, y2, z2).func_181669_b(r2, g2, b2, a2).func_181675_d();
        buf.func_181662_b(x3, y3, z3).func_181669_b(r3, g3, b3, a3).func_181675_d();
    }

    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }

    // --------------------------------------------------------------------
    // Data
    // --------------------------------------------------------------------
    private static final class Ring {
        final double z;
        final double xL, xR, xC;
        final double yT, yB;
        final double uL, uR, uC, v;

        private Ring(double z,
                     double xL, double xR, double xC,
                     double yT, double yB,
                     double uL, double uR, double uC,
                     double v) {
            this.z = z;
            this.xL = xL; this.xR = xR; this.xC = xC;
            this.yT = yT; this.yB = yB;
            this.uL = uL; this.uR = uR; this.uC = uC;
            this.v = v;
        }
    }

    /**
     * <h1>CompiledMesh</h1>
     *
     * <p>
     * Replays cached geometry: an optional color-only core pass followed
     * by the textured outer pass.
     * </p>
     */
    public static final class CompiledMesh {

        private final BufferBuilder.State outerState;
        private final BufferBuilder.State coreState;

        private CompiledMesh(BufferBuilder.State outerState,
                             BufferBuilder.State coreState) {
            this.outerState = outerState;
            this.coreState = coreState;
        }

        /**
         * Draws the compiled mesh.
         * The core pass is emitted only when {@code drawCore} is true
         * and a core state was compiled; it is drawn untextured without culling.
         * The textured pass is drawn with back-face culling, which is disabled again afterwards.
         */
        public void draw(boolean drawCore) {
            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buf = tess.func_178180_c();

            // The core is drawn without texture or culling so it shows from both sides behind the
            // outer mesh.
            if (drawCore && coreState != null) {
                GlStateManager.func_179090_x();
                GlStateManager.func_179129_p();
                buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
                buf.func_178993_a(coreState);
                tess.func_78381_a();
                // Texturing is re-enabled before the outer pass, which needs POSITION_TEX.
                GlStateManager.func_179098_w();
            }

            // Culling is switched on only for the outer pass and switched off at the end, so
            // callers see culling disabled after draw.
            GlStateManager.func_179089_o();
            GlStateManager.func_187407_a(GlStateManager.CullFace.BACK);
            buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181707_g);
            // Replaying a state loads its vertices back into the shared buffer; the format set
            // just before must match the one used when it was built.
            buf.func_178993_a(outerState);
            tess.func_78381_a();
            GlStateManager.func_179129_p();
        }
    }

    private static final class Key {
        final ResourceLocation tex;
        final int silHash;
        final int lod;
        final int widthBin;
        final boolean includeCore;

        private Key(ResourceLocation tex, int silHash, int lod, int widthBin, boolean includeCore) {
            this.tex = tex;
            this.silHash = silHash;
            this.lod = lod;
            this.widthBin = widthBin;
            this.includeCore = includeCore;
        }

        @Override
        public int hashCode() {
            // tex must be non-null; getAvgRGB tolerates null but a null texture here throws.
            int h = tex.hashCode();
            h = 31 * h + silHash;
            h = 31 * h + lod;
            h = 31 * h + widthBin;
            h = 31 * h + (includeCore ? 1 : 0);
            return h;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Key)) return false;
            Key o = (Key) obj;
            // silHash stands in for the whole silhouette, so two settings with the same stableHash
            // share one mesh.
            return lod == o.lod
                    && widthBin == o.widthBin
                    && includeCore == o.includeCore
                    && silHash == o.silHash
                    && tex.equals(o.tex);
        }
    }
}
