/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.util.math;

public class MathHelper {
    public static int func_76128_c(double v) {
        return (int) Math.floor(v);
    }
}
