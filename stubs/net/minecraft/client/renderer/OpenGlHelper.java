/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static int field_77478_a = 33984;
    public static int field_77476_b = 33985;

    /**
     * This is empty here, while the game sets the active texture unit.
     */
    public static void func_77473_a(int unit) {}

    public static void func_77475_a(int unit, float x, float y) {}
}
