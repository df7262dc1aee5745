package com.ixnovel.birds.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.opengl.GL11;

/**
 * Lightweight render state for drawing birds with entity-like settings.
 *
 * begin() pushes the modelview matrix, sets cutout/depth defaults, disables
 * lighting and culling and enables the lightmap; end() disables the lightmap,
 * restores vanilla blend/alpha/depth defaults and pops the matrix.
 */
public final class BirdRenderState {
    /**
     * Static helpers only; begin and end must be called in pairs, because begin pushes a matrix
     * that only end pops.
     */
    private BirdRenderState() {}

    public static void begin(Minecraft mc) {
        // Modelview only. Never touch GL_TEXTURE matrices.
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        // Ensure texture unit 0 state we rely on for cutout sampling.
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);

        // Save the modelview matrix
        GlStateManager.func_179094_E();

        // Reset color.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        // Minimal entity-ish state, similar to vanilla entity render path
        GlStateManager.func_179098_w();              // enable texturing (cheap, safe)
        GlStateManager.func_179084_k();              // disable blend
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);
        GlStateManager.func_179126_j();              // enable depth
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);          // depth writes ON
        GlStateManager.func_179140_f();              // disable lighting

        // Disable culling (double-sided meshes).
        GlStateManager.func_179129_p();

        // Enable the lightmap as for entities.
        if (mc != null && mc.field_71460_t != null) {
            // The lightmap is turned on for entity-style shading, and end turns it off again; a
            // null client or renderer skips both calls.
            mc.field_71460_t.func_180436_i();
        }
        // Lightmap toggling can change the active texture unit, so unit 0 and modelview are
        // selected again afterwards.
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
    }

    public static void end(Minecraft mc) {
        // Disable the lightmap enabled in begin().
        if (mc != null && mc.field_71460_t != null) {
            mc.field_71460_t.func_175072_h();
        }
        
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179129_p();
        
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);
        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);

        // Return to vanilla defaults USED BY MOST GAMEPLAY RENDERING
        GlStateManager.func_179147_l();
        // Blending is left on when end returns, although begin turned it off; later rendering
        // starts from blended state.
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        );

        // Restore the matrix pushed in begin()
        GlStateManager.func_179121_F();
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }
}
