/*
 * Builds a bird body as a lofted solid from a list of cross-section samples along the z axis. Each
 * sample becomes a diamond-shaped ring, each pair of neighbouring rings is joined by four quads,
 * and each end is closed by a four-triangle fan to a tip pushed out by capOffset.
 * drawSilhouetteColor and drawSilhouetteTextured read per-sample edge positions from a
 * SilhouetteProfile through ringFrom, while drawLofted builds symmetric rings from a Profile or
 * DEFAULT_PROFILE. Each draw writes two batches into the shared tessellator buffer, quads first
 * and cap triangles second, and finishes each batch before the next begins.
 */
package com.ixnovel.birds.render;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import org.lwjgl.opengl.GL11;

public final class LoftedBirdMesh {
    private LoftedBirdMesh() {}

    /**
     * Parallel per-sample arrays describing the body from tail (index 0) to head (last index). t
     * places a sample along the length, v is its texture row, uMin, uC and uMax are the texture
     * columns of the left edge, ridge and right edge, and thickMul scales baseThick. The arrays
     * are stored as given, and each must be at least t.length long because indices up to count()-1
     * are read from every one.
     */
    public static final class SilhouetteProfile {
        public final float[] t;
        public final float[] v;
        public final float[] uMin;
        public final float[] uMax;
        public final float[] uC;
        public final float[] thickMul;

        public SilhouetteProfile(float[] t, float[] v, float[] uMin, float[] uMax, float[] uC, float[] thickMul) {
            this.t = t;
            this.v = v;
            this.uMin = uMin;
            this.uMax = uMax;
            this.uC = uC;
            this.thickMul = thickMul;
        }

        /**
         * The sample count comes from t alone; the draw methods need at least 2 samples, one
         * segment, or they draw nothing.
         */
        public int count() {
            return t.length;
        }
    }

    /**
     * One cross-section at depth z: a diamond with left (xL,0), top (xC,yT), right (xR,0) and
     * bottom (xC,yB) corners, plus the texture columns for those corners, all sharing row v.
     */
    private static final class SilhouetteRing {
        final double z;
        final double xL;
        final double xR;
        final double xC;
        final double yT;
        final double yB;
        final double uL;
        final double uR;
        final double uC;
        final double v;

        SilhouetteRing(double z, double xL, double xR, double xC, double yT, double yB, double uL, double uR, double uC, double v) {
            this.z = z;
            this.xL = xL;
            this.xR = xR;
            this.xC = xC;
            this.yT = yT;
            this.yB = yB;
            this.uL = uL;
            this.uR = uR;
            this.uC = uC;
            this.v = v;
        }
    }

    /**
     * Turns sample i into a ring by mapping texture columns 0..1 onto -halfW..halfW, so the image
     * column under each vertex matches its place across the body. With halfW 1.2, uL 0.25 gives xL
     * -0.6 and uC 0.5 gives xC 0. Thickness is symmetric around y = 0.
     */
    private static SilhouetteRing ringFrom(SilhouetteProfile p,
                                       int i,
                                       double halfW,
                                       double halfL,
                                       double baseThick) {
        double t = p.t[i];
        // t is not clamped here, so values outside 0..1 place the ring beyond ±halfL; t 0.25 with
        // halfL 2 gives z -1.
        double z = lerp(-halfL, halfL, t);
        double v = p.v[i];
        double uL = p.uMin[i];
        double uR = p.uMax[i];
        double uC = p.uC[i];

        double xL = (uL - 0.5) * 2.0 * halfW;
        double xR = (uR - 0.5) * 2.0 * halfW;
        double xC = (uC - 0.5) * 2.0 * halfW;

        double th = baseThick * p.thickMul[i];
        double yT = th;
        double yB = -th;

        return new SilhouetteRing(z, xL, xR, xC, yT, yB, uL, uR, uC, v);
    }

    /**
     * Writes four vertices in the order given, each with a position and then a texture coordinate;
     * the caller's order sets the face winding, and the caller begins the buffer in GL_QUADS mode.
     */
    private static void quad(BufferBuilder b,
                             double x1, double y1, double z1, double u1, double v1,
                             double x2, double y2, double z2, double u2, double v2,
                             double x3, double y3, double z3, double u3, double v3,
                             double x4, double y4, double z4, double u4, double v4) {
        b.func_181662_b(x1, y1, z1).func_187315_a(u1, v1).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_187315_a(u2, v2).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_187315_a(u3, v3).func_181675_d();
        b.func_181662_b(x4, y4, z4).func_187315_a(u4, v4).func_181675_d();
    }

    /**
     * Closes one end with four triangles fanning from the ring's diamond edges to a single tip at
     * (xC, 0, zTip). Every cap vertex uses the ring's row v and the tip takes column uC, so the
     * cap repeats that one row of the texture rather than a separate region.
     */
    private static void cap4Textured(BufferBuilder b,
                                     SilhouetteRing r,
                                     double zTip,
                                     boolean head) {
        // The tail takes the first list and the head the second; they go round the diamond in
        // opposite directions, so both caps wind outward from their own end, as the strips do.
        // Swapping the orders would flip which side is culled.
        if (!head) {
            tri(b,
                    r.xC, r.yT, r.z, r.uC, r.v,
                    r.xR, 0, r.z, r.uR, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xR, 0, r.z, r.uR, r.v,
                    r.xC, r.yB, r.z, r.uC, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xC, r.yB, r.z, r.uC, r.v,
                    r.xL, 0, r.z, r.uL, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xL, 0, r.z, r.uL, r.v,
                    r.xC, r.yT, r.z, r.uC, r.v,
                    r.xC, 0, zTip, r.uC, r.v);
        } else {
            tri(b,
                    r.xR, 0, r.z, r.uR, r.v,
                    r.xC, r.yT, r.z, r.uC, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xC, r.yT, r.z, r.uC, r.v,
                    r.xL, 0, r.z, r.uL, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xL, 0, r.z, r.uL, r.v,
                    r.xC, r.yB, r.z, r.uC, r.v,
                    r.xC, 0, zTip, r.uC, r.v);

            tri(b,
                    r.xC, r.yB, r.z, r.uC, r.v,
                    r.xR, 0, r.z, r.uR, r.v,
                    r.xC, 0, zTip, r.uC, r.v);
        }
    }

    /**
     * Straight-line blend with no clamping: t 0 gives a, t 1 gives b, and t 0.5 gives the
     * midpoint.
     */
    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /**
     * Three-vertex form of quad, used for the cap batch in GL_TRIANGLES mode.
     */
    private static void tri(BufferBuilder b,
                            double x1, double y1, double z1, double u1, double v1,
                            double x2, double y2, double z2, double u2, double v2,
                            double x3, double y3, double z3, double u3, double v3) {
        b.func_181662_b(x1, y1, z1).func_187315_a(u1, v1).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_187315_a(u2, v2).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_187315_a(u3, v3).func_181675_d();
    }

    /**
     * Draws the same geometry as drawSilhouetteTextured in one flat colour, writing no texture
     * coordinates. rgb is read as 0xRRGGBB, and alpha from 0 to 1 is scaled to a byte.
     */
    public static void drawSilhouetteColor(double halfW,
                                           double halfL,
                                           double baseThick,
                                           SilhouetteProfile p,
                                           double capOffset,
                                           int rgb,
                                           float alpha) {
        // A null profile or a single sample yields no segment, so the method returns before the
        // buffer is begun.
        if (p == null || p.count() < 2) {
            return;
        }

        // Bits above the low 24 are ignored: 0x3366CC gives r 51, g 102 and b 204.
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb) & 0xFF;
        // The cast truncates and the result is clamped: alpha 0.5 gives 127, 1.5 gives 255 and
        // -0.2 gives 0.
        int a = Math.max(0, Math.min(255, (int)(alpha * 255)));

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        // Quads and cap triangles use different primitive modes, so the tube goes in this first
        // batch and the caps in a second batch started after this one is finished.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        // Each adjacent pair of samples forms one segment. Its four quads walk the diamond left,
        // top, right, bottom, each listed as a corner of A, the same corner of B, the next corner
        // of B, then the next corner of A, so every face winds the same way round the body.
        for (int i = 0; i < p.count() - 1; i++) {
            SilhouetteRing A = ringFrom(p, i, halfW, halfL, baseThick);
            SilhouetteRing B = ringFrom(p, i + 1, halfW, halfL, baseThick);

            quadC(buf,
                    A.xL, 0, A.z, r, g, b, a,
                    B.xL, 0, B.z, r, g, b, a,
                    B.xC, B.yT, B.z, r, g, b, a,
                    A.xC, A.yT, A.z, r, g, b, a);

            quadC(buf,
                    A.xC, A.yT, A.z, r, g, b, a,
                    B.xC, B.yT, B.z, r, g, b, a,
                    B.xR, 0, B.z, r, g, b, a,
                    A.xR, 0, A.z, r, g, b, a);

            quadC(buf,
                    A.xR, 0, A.z, r, g, b, a,
                    B.xR, 0, B.z, r, g, b, a,
                    B.xC, B.yB, B.z, r, g, b, a,
                    A.xC, A.yB, A.z, r, g, b, a);

            quadC(buf,
                    A.xC, A.yB, A.z, r, g, b, a,
                    B.xC, B.yB, B.z, r, g, b, a,
                    B.xL, 0, B.z, r, g, b, a,
                    A.xL, 0, A.z, r, g, b, a);
        }

        // The quad batch has to be finished here before the buffer is begun again in triangle
        // mode.
        tess.func_78381_a();

        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);

        // The head cap sits on the last sample with its tip capOffset toward +z, and the tail cap
        // sits on sample 0 with its tip toward -z; with capOffset 0 each cap lies flat in its
        // ring's plane.
        SilhouetteRing head = ringFrom(p, p.count() - 1, halfW, halfL, baseThick);
        double zh = head.z + capOffset;
        cap4Color(buf, head, zh, true, r, g, b, a);

        SilhouetteRing tail = ringFrom(p, 0, halfW, halfL, baseThick);
        double zt = tail.z - capOffset;
        cap4Color(buf, tail, zt, false, r, g, b, a);

        tess.func_78381_a();
    }

    /**
     * Colour counterpart of quad: each vertex carries a position and an RGBA byte colour in place
     * of texture coordinates.
     */
    private static void quadC(BufferBuilder b,
                              double x1, double y1, double z1, int r1, int g1, int b1, int a1,
                              double x2, double y2, double z2, int r2, int g2, int b2, int a2,
                              double x3, double y3, double z3, int r3, int g3, int b3, int a3,
                              double x4, double y4, double z4, int r4, int g4, int b4, int a4) {
        b.func_181662_b(x1, y1, z1).func_181669_b(r1, g1, b1, a1).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_181669_b(r2, g2, b2, a2).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_181669_b(r3, g3, b3, a3).func_181675_d();
        b.func_181662_b(x4, y4, z4).func_181669_b(r4, g4, b4, a4).func_181675_d();
    }

    /**
     * Same four-triangle fan and the same vertex orders as cap4Textured, so the caps face the same
     * way on both paths, with one colour on every vertex.
     */
    private static void cap4Color(BufferBuilder b,
                                  SilhouetteRing r,
                                  double zTip,
                                  boolean head,
                                  int R, int G, int B, int A) {
        if (!head) {
            triC(b,
                    r.xC, r.yT, r.z, R, G, B, A,
                    r.xR, 0, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xR, 0, r.z, R, G, B, A,
                    r.xC, r.yB, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xC, r.yB, r.z, R, G, B, A,
                    r.xL, 0, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xL, 0, r.z, R, G, B, A,
                    r.xC, r.yT, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);
        } else {
            triC(b,
                    r.xR, 0, r.z, R, G, B, A,
                    r.xC, r.yT, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xC, r.yT, r.z, R, G, B, A,
                    r.xL, 0, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xL, 0, r.z, R, G, B, A,
                    r.xC, r.yB, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);

            triC(b,
                    r.xC, r.yB, r.z, R, G, B, A,
                    r.xR, 0, r.z, R, G, B, A,
                    r.xC, 0, zTip, R, G, B, A);
        }
    }

    /**
     * Three-vertex form of quadC for the colour cap batch.
     */
    private static void triC(BufferBuilder b,
                             double x1, double y1, double z1, int r1, int g1, int b1, int a1,
                             double x2, double y2, double z2, int r2, int g2, int b2, int a2,
                             double x3, double y3, double z3, int r3, int g3, int b3, int a3) {
        b.func_181662_b(x1, y1, z1).func_181669_b(r1, g1, b1, a1).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_181669_b(r2, g2, b2, a2).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_181669_b(r3, g3, b3, a3).func_181675_d();
    }

    /**
     * Symmetric body shape for drawLofted: zT places each sample along the length (clamped to
     * 0..1), wMul scales halfW and tMul scales baseThick. The length of zT sets the sample count,
     * so wMul and tMul must be at least as long.
     */
    public static class Profile {
        public final float[] zT;
        public final float[] wMul;
        public final float[] tMul;

        public Profile(float[] zT, float[] wMul, float[] tMul) {
            this.zT = zT;
            this.wMul = wMul;
            this.tMul = tMul;
        }
    }

    /**
     * Five samples from tail to head, used when drawLofted receives null; widest in the middle
     * (wMul 1.00 at zT 0.50), narrowing to 0.30 at the tail and 0.38 at the head.
     */
    public static final Profile DEFAULT_PROFILE = new Profile(
            new float[]{0.00f, 0.22f, 0.50f, 0.78f, 1.00f},
            new float[]{0.30f, 0.85f, 1.00f, 0.80f, 0.38f},
            new float[]{0.12f, 0.55f, 0.85f, 0.55f, 0.16f}
    );

    /**
     * Inset of drawLofted's edge columns from the texture borders: left corners use u 0.025 and
     * right corners 0.975.
     */
    private static final double UV_EPS = 0.025;

    /**
     * Every vertex takes the texture column of its own corner and the row of its ring, so the top
     * and bottom halves of the body both show the texture area between uMin and uMax.
     */
    public static void drawSilhouetteTextured(double halfW,
                                              double halfL,
                                              double baseThick,
                                              SilhouetteProfile p,
                                              double capOffset) {
        if (p == null || p.count() < 2) {
            return;
        }

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

        // Same ring walk and vertex order as drawSilhouetteColor, so the textured and colour paths
        // produce matching geometry.
        for (int i = 0; i < p.count() - 1; i++) {
            SilhouetteRing a = ringFrom(p, i, halfW, halfL, baseThick);
            SilhouetteRing b = ringFrom(p, i + 1, halfW, halfL, baseThick);

            quad(buf,
                    a.xL, 0, a.z, a.uL, a.v,
                    b.xL, 0, b.z, b.uL, b.v,
                    b.xC, b.yT, b.z, b.uC, b.v,
                    a.xC, a.yT, a.z, a.uC, a.v);

            quad(buf,
                    a.xC, a.yT, a.z, a.uC, a.v,
                    b.xC, b.yT, b.z, b.uC, b.v,
                    b.xR, 0, b.z, b.uR, b.v,
                    a.xR, 0, a.z, a.uR, a.v);

            quad(buf,
                    a.xR, 0, a.z, a.uR, a.v,
                    b.xR, 0, b.z, b.uR, b.v,
                    b.xC, b.yB, b.z, b.uC, b.v,
                    a.xC, a.yB, a.z, a.uC, a.v);

            quad(buf,
                    a.xC, a.yB, a.z, a.uC, a.v,
                    b.xC, b.yB, b.z, b.uC, b.v,
                    b.xL, 0, b.z, b.uL, b.v,
                    a.xL, 0, a.z, a.uL, a.v);
        }

        tess.func_78381_a();

        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181707_g);

        SilhouetteRing head = ringFrom(p, p.count() - 1, halfW, halfL, baseThick);
        double zh = head.z + capOffset;
        cap4Textured(buf, head, zh, true);

        SilhouetteRing tail = ringFrom(p, 0, halfW, halfL, baseThick);
        double zt = tail.z - capOffset;
        cap4Textured(buf, tail, zt, false);

        tess.func_78381_a();
    }

    /**
     * Draws a body whose rings are centred on x = 0, built from a Profile instead of per-sample
     * silhouette edges. Texture columns are fixed per corner, not per sample: each left corner
     * uses U0, each ridge UM and each right corner U1, so the texture is stretched to each ring's
     * width.
     */
    public static void drawLofted(double halfW,
                                  double halfL,
                                  double baseThick,
                                  Profile profile,
                                  double capOffset) {
        // A null profile falls back to DEFAULT_PROFILE, and fewer than 2 samples returns before
        // the buffer is touched.
        if (profile == null) {
            profile = DEFAULT_PROFILE;
        }
        int n = profile.zT.length;
        if (n < 2) {
            return;
        }

        final double U0 = UV_EPS;
        final double U1 = 1.0 - UV_EPS;
        final double UM = 0.5;

        Ring[] rings = new Ring[n];
        for (int i = 0; i < n; i++) {
            // Clamping keeps every ring within -halfL..halfL; zT 1.3 is treated as 1.
            double t = clamp01(profile.zT[i]);
            double z = lerp(-halfL, halfL, t);

            // Rows run opposite to t: the tail ring (t 0) takes v 1 and the head ring (t 1) takes
            // v 0.
            double v = 1.0 - t;

            double w = halfW * profile.wMul[i];

            // Thickness also shrinks with width, as tied runs from 0.35 at wMul 0 to 1 at wMul 1.
            // For the default tail sample, wMul 0.30 gives tied 0.545, so thickness is baseThick ×
            // 0.12 × 0.545, about 0.065 × baseThick.
            double tied = 0.35 + 0.65 * profile.wMul[i];
            double th = baseThick * profile.tMul[i] * tied;

            rings[i] = new Ring(z, v, w, th);
        }

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

        // Same four-quad walk as the silhouette paths, with the ridge at x = 0 in place of xC.
        for (int i = 0; i < n - 1; i++) {
            Ring a = rings[i];
            Ring b = rings[i + 1];

            quad(buf,
                    a.xL, 0, a.z, U0, a.v,
                    b.xL, 0, b.z, U0, b.v,
                    0, b.yT, b.z, UM, b.v,
                    0, a.yT, a.z, UM, a.v);

            quad(buf,
                    0, a.yT, a.z, UM, a.v,
                    0, b.yT, b.z, UM, b.v,
                    b.xR, 0, b.z, U1, b.v,
                    a.xR, 0, a.z, U1, a.v);

            quad(buf,
                    a.xR, 0, a.z, U1, a.v,
                    b.xR, 0, b.z, U1, b.v,
                    0, b.yB, b.z, UM, b.v,
                    0, a.yB, a.z, UM, a.v);

            quad(buf,
                    0, a.yB, a.z, UM, a.v,
                    0, b.yB, b.z, UM, b.v,
                    b.xL, 0, b.z, U0, b.v,
                    a.xL, 0, a.z, U0, a.v);
        }

        tess.func_78381_a();

        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181707_g);

        // Caps are placed as in the silhouette paths; cap4 receives the three fixed columns so its
        // edge vertices match the tube's.
        Ring head = rings[n - 1];
        double zh = head.z + capOffset;
        cap4(buf, head, zh, UM, U0, U1, true);

        Ring tail = rings[0];
        double zt = tail.z - capOffset;
        cap4(buf, tail, zt, UM, U0, U1, false);

        tess.func_78381_a();
    }

    /**
     * Limits v to 0..1; NaN fails both tests and is returned unchanged.
     */
    private static double clamp01(double v) {
        if (v < 0) {
            return 0;
        }
        if (v > 1) {
            return 1;
        }
        return v;
    }

    /**
     * drawLofted's cross-section: a diamond centred on x = 0 with equal half-width to each side
     * and equal half-thickness above and below, plus the ring's texture row.
     */
    private static class Ring {
        final double z;
        final double v;
        final double xL;
        final double xR;
        final double yT;
        final double yB;

        Ring(double z, double v, double halfWidth, double halfThick) {
            this.z = z;
            this.v = v;
            this.xL = -halfWidth;
            this.xR = halfWidth;
            this.yT = halfThick;
            this.yB = -halfThick;
        }
    }

    /**
     * Fan cap for drawLofted with the same vertex orders as cap4Textured. uxL, uxM and uxR are the
     * columns of the left, ridge and right corners, and the tip at (0, 0, zTip) uses uxM.
     */
    private static void cap4(BufferBuilder b,
                             Ring r,
                             double zTip,
                             double uxM,
                             double uxL,
                             double uxR,
                             boolean head) {
        double v = r.v;

        if (!head) {
            tri(b,
                    0, r.yT, r.z, uxM, v,
                    r.xR, 0, r.z, uxR, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    r.xR, 0, r.z, uxR, v,
                    0, r.yB, r.z, uxM, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    0, r.yB, r.z, uxM, v,
                    r.xL, 0, r.z, uxL, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    r.xL, 0, r.z, uxL, v,
                    0, r.yT, r.z, uxM, v,
                    0, 0, zTip, uxM, v);
        } else {
            tri(b,
                    r.xR, 0, r.z, uxR, v,
                    0, r.yT, r.z, uxM, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    0, r.yT, r.z, uxM, v,
                    r.xL, 0, r.z, uxL, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    r.xL, 0, r.z, uxL, v,
                    0, r.yB, r.z, uxM, v,
                    0, 0, zTip, uxM, v);
            tri(b,
                    0, r.yB, r.z, uxM, v,
                    r.xR, 0, r.z, uxR, v,
                    0, 0, zTip, uxM, v);
        }
    }
}
