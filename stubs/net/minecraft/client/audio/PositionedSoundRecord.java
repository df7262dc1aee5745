/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;
    private final float x, y, z;

    /**
     * Category, volume, pitch, repeat, delay and attenuation are dropped here; the game keeps
     * them.
     */
    public PositionedSoundRecord(ResourceLocation location, SoundCategory category, float volume, float pitch,
                                 boolean repeat, int repeatDelay, ISound.AttenuationType attenuation,
                                 float x, float y, float z) {
        this.location = location;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public ResourceLocation func_147650_b() { return location; }
    @Override public float func_147649_g() { return x; }
    @Override public float func_147654_h() { return y; }
    @Override public float func_147651_i() { return z; }
}
