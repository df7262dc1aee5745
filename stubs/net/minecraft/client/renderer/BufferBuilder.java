/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Keeps the vertices put into it: x, y, z, u, v, r, g, b, a each. */
public class BufferBuilder {
    /**
     * Vertices are kept here as arrays of nine doubles, whereas the game's builder packs them into
     * a byte buffer laid out by the vertex format.
     */
    public final List<double[]> vertices = new ArrayList<>();
    public VertexFormat format;
    private boolean drawing;
    private double[] current = new double[9];

    /**
     * This stub ignores the mode argument, unlike the game, which keeps the draw mode for the
     * later draw call.
     */
    public void func_181668_a(int mode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        vertices.clear();
        this.format = format;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        current[0] = x;
        current[1] = y;
        current[2] = z;
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) {
        current[3] = u;
        current[4] = v;
        return this;
    }

    public BufferBuilder func_181669_b(int r, int g, int b, int a) {
        current[5] = r;
        current[6] = g;
        current[7] = b;
        current[8] = a;
        return this;
    }

    public void func_181675_d() {
        vertices.add(current);
        current = new double[9];
    }

    public void func_178977_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
    }

    public State func_181672_a() {
        return new State(new ArrayList<>(vertices), format);
    }

    public void func_178993_a(State state) {
        vertices.clear();
        vertices.addAll(state.vertices);
        format = state.format;
    }

    public class State {
        private final List<double[]> vertices;
        private final VertexFormat format;

        public State(List<double[]> vertices, VertexFormat format) {
            this.vertices = vertices;
            this.format = format;
        }
    }
}
