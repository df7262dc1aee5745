/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.shader;

public class Framebuffer {
    public int field_147621_c;
    public int field_147618_d;

    public Framebuffer(int width, int height) {
        field_147621_c = width;
        field_147618_d = height;
    }

    /**
     * This is empty here, while the game binds this framebuffer.
     */
    public void func_147610_a(boolean setViewport) {}
}
