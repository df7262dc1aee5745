/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;

/** A world with a clock and weather and nothing in it: the stand-in simulates no blocks. */
public class World {
    private long totalTime;
    private long worldTime;
    public float field_73004_o;
    public float field_73017_q;

    public long func_82737_E() { return totalTime; }

    public long func_72820_D() { return worldTime; }

    public void func_82738_a(long t) { totalTime = t; }

    public void func_72877_b(long t) { worldTime = t; }

    public boolean func_72896_J() { return field_73004_o > 0.2F; }

    /**
     * Ignores rain; Minecraft's check scales thunder strength by rain strength.
     */
    public boolean func_72911_I() { return field_73017_q > 0.9F; }

    /** Open sky everywhere: full sky light, no block light. */
    public int func_175626_b(BlockPos pos, int lightValue) { return 15 << 20; }

    /** One game tick of the clock. */
    public void func_72835_b() {
        totalTime++;
        worldTime++;
    }
}
