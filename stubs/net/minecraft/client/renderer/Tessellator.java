/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer;

/** Draws nothing: it counts what would have been drawn; the vertices stay in the buffer until the next begin. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();
    public long verticesDrawn;
    public long drawCalls;

    public static Tessellator func_178181_a() { return INSTANCE; }

    public BufferBuilder func_178180_c() { return buffer; }

    public void func_78381_a() {
        buffer.func_178977_d();
        verticesDrawn += buffer.vertices.size();
        drawCalls++;
    }
}
