package com.ixnovel.birds.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.opengl.GL11;

/**
 * Static helpers that force GL state to fixed values around bird rendering; every method sets
 * state outright, so call order matters more than prior state.
 */
public final class BirdRenderSafety {
    private BirdRenderSafety() {}

    /** Call BEFORE rendering any birds in the world. */
    public static void beginWorldBirdRender(Minecraft mc) {
        // Brutal reset 
        hardReset(mc);

        // This push must be matched by the pop in endWorldBirdRender; hardReset runs before it so
        // the push lands on the modelview stack reset just above.
        GlStateManager.func_179094_E();

        // Start from a known texture unit + mode
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        // Switch back to modelview after hardReset left texture unit 0 selected, so the later
        // matrix calls do not hit a texture matrix.
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179098_w();

        // Make alpha-tested geometry behave like vanilla entities
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        // Cutout threshold of 0.5 here, stricter than the 0.1 that hardReset and BirdRenderState
        // use; fragments at or below half alpha are dropped.
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.5F);

        // Standard entity-ish depth
        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);

        // Disable culling and lighting
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();

        // Reset color state
        GlStateManager.func_179135_a(true, true, true, true);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        // Invalidate the cached color state
        GlStateManager.func_179117_G();

        // Disable the lightmap
        if (mc != null && mc.field_71460_t != null) {
            // Lightmap is turned off for birds here, the opposite of BirdRenderState.begin, which
            // turns it on.
            mc.field_71460_t.func_175072_h();
        }
    }

    /** Call AFTER rendering birds; pops the matrix pushed in beginWorldBirdRender. */
    public static void endWorldBirdRender(Minecraft mc) {
        try {
            // Any exception from the pop is swallowed so that hardReset below still runs and
            // leaves GL in its default state.
            GlStateManager.func_179121_F();
        } catch (Exception ignored) {}
        // Runs after the pop so the final state does not depend on what the bird renderer left
        // behind.
        hardReset(mc);
    }

    /** The mega-reset (used at begin + end for safety). */
    public static void hardReset(Minecraft mc) {
        // ------------------------------------
        // Deep OpenGL reset to avoid corruption
        // ------------------------------------
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        // Each texture unit's texture matrix is loaded with identity; the unit must be selected
        // first or the reset hits the wrong unit.
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        GlStateManager.func_179098_w();

        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        GlStateManager.func_179098_w();

        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        // Ends on unit 0 with modelview selected; callers that push or translate right after rely
        // on this.
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        // Disable scissor/stencil
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDisable(GL11.GL_STENCIL_TEST);

        // Disable polygon offset fill
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_FILL);

        // Default color mask / depth mask
        GlStateManager.func_179135_a(true, true, true, true);
        GlStateManager.func_179132_a(true);

        // Ensure textures enabled
        GlStateManager.func_179098_w();

        // Restore vanilla default blend
        GlStateManager.func_179147_l();
        // Separate blend factors: colour uses standard alpha blending, while destination alpha is
        // overwritten with source alpha (ONE, ZERO).
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        );

        // Restore vanilla alpha test
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);

        // Standard entity-ish depth
        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);

        // Disable culling and lighting
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();

        // Reset color state
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179117_G();

        // Rebind the main framebuffer
        if (mc != null && mc.func_147110_a() != null) {
            // Binding the main framebuffer undoes any framebuffer a bird render pass left bound;
            // skipped when the client or its framebuffer is null.
            mc.func_147110_a().func_147610_a(false);
        }
    }
    
    /**
     * Cheaper per-bird reset: resets texture matrices and blend, alpha and depth state, but does
     * not touch the matrix stack, scissor, stencil or framebuffer.
     */
    public static void resetAfterEachBird(Minecraft mc) {
        // ------------------------------------
        // "Just fucking work" reset: per-bird
        // ------------------------------------

        // Reset the texture matrices on both texture units
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();

        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();

        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        // Texture enable is cheap; keep it safe once per bird
        GlStateManager.func_179098_w();
        // Blend stays off between birds, unlike hardReset, which leaves blending on.
        GlStateManager.func_179084_k(); // disable blend
        
        // Return to known defaults USED BY VANILLA
        GlStateManager.func_179141_d(); // enable alpha test
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.5F);

        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);

        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();

        GlStateManager.func_179135_a(true, true, true, true);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        // Invalidate the cached color state
        GlStateManager.func_179117_G();

        // Disable the lightmap
        if (mc != null && mc.field_71460_t != null) {
            mc.field_71460_t.func_175072_h();
        }
    }
}
