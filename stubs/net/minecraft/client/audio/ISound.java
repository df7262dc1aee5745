/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    ResourceLocation func_147650_b();

    float func_147649_g();

    float func_147654_h();

    float func_147651_i();

    enum AttenuationType { NONE, LINEAR }
}
