/*
 * Draws a bird silhouette preview at a GUI point, built from a texture and rotated by a
 * caller-supplied yaw. The shape comes from BirdSilhouetteCache, keyed by texture and silhouette
 * settings. When a core outline exists, a flat under-layer is drawn first in the shape's average
 * color, and then the textured outer outline is drawn twice with opposite cull faces. GL
 * attributes and the matrix are pushed before any drawing and restored in a finally block,
 * followed by GuiGlStateReset.reset(). The method returns false without touching GL when the
 * texture, the client or the shape is missing.
 */
package com.ixnovel.birds.client.gui;

import com.ixnovel.birds.render.BirdSilhouetteCache;
import com.ixnovel.birds.render.LoftedBirdMesh;
import com.ixnovel.birds.species.BirdSpecies;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * CLIENT-ONLY: draws a shaded turntable silhouette preview for GUIs.
 */
public final class GuiBirdPreviewRenderer {
    private GuiBirdPreviewRenderer() {}

    public static boolean drawSilhouetteTurntable(ResourceLocation tex,
                                                  BirdSpecies.SilhouetteSettings sil,
                                                  int centerX, int centerY, int sizePx, float yawDeg) {
        if (tex == null) return false;
        // A null settings object becomes a default instance, so the cache lookup and mesh always
        // get settings to work with.
        if (sil == null) sil = new BirdSpecies.SilhouetteSettings();

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return false;

        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(tex, sil);
        // Both early returns happen before any push, so no GL state is left unbalanced; only outer
        // is required, since the core under-layer is optional.
        if (shape == null || shape.outer == null) return false;

        // Save GL state; restored in finally
        GL11.glPushAttrib(
                GL11.GL_TEXTURE_BIT
                        | GL11.GL_COLOR_BUFFER_BIT
                        | GL11.GL_ENABLE_BIT
                        | GL11.GL_DEPTH_BUFFER_BIT
                        | GL11.GL_LIGHTING_BIT
                        | GL11.GL_POLYGON_BIT
                        | GL11.GL_CURRENT_BIT
        );
        GlStateManager.func_179094_E();

        // The finally block also runs on the return inside the try and when mesh drawing throws,
        // so the pushed state is always popped.
        try {
            // --- Core resets for GUI -> 3D ---
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            GlStateManager.func_179098_w();
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ZERO
            );

            GlStateManager.func_179140_f();
            GlStateManager.func_179106_n();
            GlStateManager.func_179129_p();

            GlStateManager.func_179126_j();
            GlStateManager.func_179143_c(GL11.GL_LEQUAL);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179135_a(true, true, true, true);
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

            // Filters
            mc.func_110434_K().func_110577_a(tex);
            // Filters are set after binding because GL filter parameters apply to the currently
            // bound texture; nearest filtering keeps texels sharp when magnified.
            GlStateManager.func_187421_b(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GlStateManager.func_187421_b(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);

            // Camera
            GlStateManager.func_179109_b(centerX, centerY, 250.0F);
            // For example, sizePx 32 gives a scale of 16, so halfW 1.2 spans about 19.2 units on
            // each side of the center.
            float scale = sizePx / 2.0f;
            GlStateManager.func_179152_a(scale, scale, scale);
            // The fixed 25 and the caller's yawDeg go to the same call, with axis vectors (1,0,0)
            // and (0,1,0) respectively.
            GlStateManager.func_179114_b(25F, 1F, 0F, 0F);
            GlStateManager.func_179114_b(yawDeg, 0F, 1F, 0F);

            // Geometry params
            double halfW = 1.2, halfL = 0.7, baseThickness = 0.22, capOffset = 0.06;

            // Under-layer (shaded), fill any silhouette holes
            if (shape.core != null) {
                GlStateManager.func_179090_x();
                // The under-layer uses a cap offset of 0.054, slightly below the textured pass's
                // 0.06, and draws in shape.avgRGB at full alpha.
                LoftedBirdMesh.drawSilhouetteColor(halfW, halfL, baseThickness, shape.core, capOffset * 0.9, shape.avgRGB, 1f);
                GlStateManager.func_179098_w();
                GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            }

            // Textured pass (2-sided)
            GlStateManager.func_179147_l();
            GlStateManager.func_179089_o();
            // Drawing the same outline once with BACK culled and once with FRONT culled renders
            // both windings, so the mesh shows from either side.
            GlStateManager.func_187407_a(GlStateManager.CullFace.BACK);
            LoftedBirdMesh.drawSilhouetteTextured(halfW, halfL, baseThickness, shape.outer, capOffset);
            GlStateManager.func_187407_a(GlStateManager.CullFace.FRONT);
            LoftedBirdMesh.drawSilhouetteTextured(halfW, halfL, baseThickness, shape.outer, capOffset);
            // BACK is set again so the cull face is left at its usual setting.
            GlStateManager.func_187407_a(GlStateManager.CullFace.BACK);

            GlStateManager.func_179129_p();
            return true;
        } finally {
            // Pops happen in reverse order of the pushes: matrix first, then attributes.
            GlStateManager.func_179121_F();
            GL11.glPopAttrib();

            // Leave GUI state sane
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            // reset() then reloads the projection and modelview from ScaledResolution, so callers
            // get a fresh GUI matrix state rather than the transform they had before this call.
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

            // Reset leftover GL caps/scissor/viewport/depth that 3D render may have toggled
            GuiGlStateReset.reset();
        }
    }
}
