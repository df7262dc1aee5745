/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer;

/** Every call is accepted and draws nothing. */
public class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ZERO, ONE_MINUS_SRC_ALPHA }

    public enum CullFace { FRONT, BACK }

    /**
     * Unlike the game's class, which calls OpenGL and caches state, these bodies are empty, so no
     * matrix is pushed or transformed.
     */
    public static void func_179094_E() {}
    public static void func_179121_F() {}
    public static void func_179098_w() {}
    public static void func_179090_x() {}
    public static void func_179147_l() {}
    public static void func_179084_k() {}
    public static void func_187428_a(SourceFactor a, DestFactor b, SourceFactor c, DestFactor d) {}
    public static void func_179145_e() {}
    public static void func_179140_f() {}
    public static void func_179106_n() {}
    public static void func_179089_o() {}
    public static void func_179129_p() {}
    public static void func_187407_a(CullFace face) {}
    public static void func_179126_j() {}
    public static void func_179097_i() {}
    public static void func_179143_c(int func) {}
    public static void func_179132_a(boolean mask) {}
    public static void func_179135_a(boolean r, boolean g, boolean b, boolean a) {}
    public static void func_179131_c(float r, float g, float b, float a) {}
    public static void func_179117_G() {}
    public static void func_187421_b(int target, int name, int value) {}
    public static void func_179109_b(float x, float y, float z) {}
    public static void func_179152_a(float x, float y, float z) {}
    public static void func_179139_a(double x, double y, double z) {}
    public static void func_179114_b(float angle, float x, float y, float z) {}
    public static void func_179141_d() {}
    public static void func_179092_a(int func, float ref) {}
    public static void func_179128_n(int mode) {}
    public static void func_179096_D() {}
    public static void func_179130_a(double l, double r, double b, double t, double n, double f) {}
}
