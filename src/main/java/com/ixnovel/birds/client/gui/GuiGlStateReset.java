package com.ixnovel.birds.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.opengl.GL11;

/**
 * CLIENT-ONLY: Restores a "GUI-safe" GL state after 3D or custom GL work.
 * Preview rendering may use scissor/viewport/depth/blend states that can leak into the GUI.
 */
public final class GuiGlStateReset {

    private GuiGlStateReset() {}

    /**
     * Resets GL state so the rest of the Minecraft GUI renders normally.
     * Safe to call even if something is disabled.
     */
    public static void reset() {
        Minecraft mc = Minecraft.func_71410_x();
        // No client instance means there is no GL state to reset.
        if (mc == null) return;

        // ---- Framebuffer + viewport ----
        if (mc.func_147110_a() != null) {
            // Rebinds the main framebuffer and matches the viewport to its size; without one, the
            // window size is used.
            mc.func_147110_a().func_147610_a(true);
            GL11.glViewport(0, 0, mc.func_147110_a().field_147621_c, mc.func_147110_a().field_147618_d);
        } else {
            GL11.glViewport(0, 0, mc.field_71443_c, mc.field_71440_d);
        }

        // Reset active texture unit back to 0 (vanilla assumes this)
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);

        // Common leaks: scissor/stencil/polygon-offset/shade/normalize
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_FILL);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glDisable(GL11.GL_NORMALIZE);

        // Vanilla GUI assumes color write enabled
        GlStateManager.func_179135_a(true, true, true, true);

        // GUI is 2D: depth writes on, no depth test
        GlStateManager.func_179132_a(true);
        // Depth test is disabled for 2D GUI drawing while writes stay enabled.
        GlStateManager.func_179097_i();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);

        // Texturing on
        GlStateManager.func_179098_w();

        // GUIs do not rely on cull/lighting/fog
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();
        GlStateManager.func_179106_n();

        // Vanilla-safe blending state
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO
        );

        // Alpha test on with the usual 0.1 cutoff
        GlStateManager.func_179141_d();
        // Pixels with alpha at or below 0.1 are discarded.
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);

        // Tint back to opaque white (vanilla resets this a lot)
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Reinstall GUI ortho + modelview (important if some 3D hook messed projection)
        restoreGuiMatrices(mc);
    }

    /**
     * Rebuilds the standard GUI projection and modelview from the scaled resolution, leaving
     * modelview as the current matrix mode.
     */
    private static void restoreGuiMatrices(Minecraft mc) {
        ScaledResolution sr = new ScaledResolution(mc);
        int w = sr.func_78326_a();
        int h = sr.func_78328_b();

        // Minecraft GUI projection: top-left origin, y down
        GlStateManager.func_179128_n(GL11.GL_PROJECTION);
        GlStateManager.func_179096_D();
        // Near 1000 and far 3000 with the modelview moved -2000 put GUI z at the centre of the
        // depth range.
        GlStateManager.func_179130_a(0.0D, w, h, 0.0D, 1000.0D, 3000.0D);

        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179096_D();
        GlStateManager.func_179109_b(0.0F, 0.0F, -2000.0F);

        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
    }
}
