/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package org.lwjgl.opengl;

/** OpenGL's constants with their real values; the calls draw nothing. */
public final class GL11 {
    public static final int GL_TRIANGLES = 4;
    public static final int GL_QUADS = 7;
    public static final int GL_LEQUAL = 515;
    public static final int GL_GREATER = 516;
    public static final int GL_CURRENT_BIT = 0x1;
    public static final int GL_LIGHTING_BIT = 0x40;
    public static final int GL_POLYGON_BIT = 0x8;
    public static final int GL_DEPTH_BUFFER_BIT = 0x100;
    public static final int GL_ENABLE_BIT = 0x2000;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_TEXTURE_BIT = 0x40000;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_TEXTURE_MAG_FILTER = 10240;
    public static final int GL_TEXTURE_MIN_FILTER = 10241;
    public static final int GL_NEAREST = 9728;
    public static final int GL_SCISSOR_TEST = 3089;
    public static final int GL_STENCIL_TEST = 2960;
    public static final int GL_POLYGON_OFFSET_FILL = 32823;
    public static final int GL_NORMALIZE = 2977;
    public static final int GL_SMOOTH = 7425;
    public static final int GL_MODELVIEW = 5888;
    public static final int GL_PROJECTION = 5889;
    public static final int GL_TEXTURE = 5890;

    private GL11() {}

    /**
     * Keeps no attribute stack, so glPopAttrib restores nothing; OpenGL saves the masked state and
     * reports stack underflow on an unmatched pop.
     */
    public static void glPushAttrib(int mask) {}

    public static void glPopAttrib() {}

    public static void glViewport(int x, int y, int w, int h) {}

    public static void glDisable(int cap) {}

    public static void glShadeModel(int mode) {}
}
