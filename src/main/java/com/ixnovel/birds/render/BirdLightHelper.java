package com.ixnovel.birds.render;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

/**
 * Sets the lightmap texture coordinates from the light at a world position.
 *
 * - Read the packed combined light (sky/block light) at the block position
 * - OpenGlHelper.func_77475_a sets the lightmap coordinates
 * - OpenGlHelper.func_77473_a switches back to the default texture unit
 *
 * Notes:
 * - This does NOT enable/disable lightmap. The entity renderer is expected to
 *   set up and restore lightmap state around the bird draw call.
 */
public final class BirdLightHelper {
    private BirdLightHelper() {}

    /**
     * Applies lighting at (x,y,z). If world is null, assumes full bright.
     */
    public static void applyLightmap(World world, double x, double y, double z) {
        if (world == null) {
            // 0xF000F0 packs block and sky light both at 240, the highest lightmap coordinate,
            // which renders at full brightness.
            setPackedLight(0xF000F0);
            return;
        }

        int bx = MathHelper.func_76128_c(x);
        int by = MathHelper.func_76128_c(y);
        int bz = MathHelper.func_76128_c(z);
        // Y is clamped to the 0..255 build height so positions above or below the world still read
        // a light value.
        if (by < 0) by = 0;
        if (by > 255) by = 255;

        BlockPos pos = new BlockPos(bx, by, bz);
        int packed = world.func_175626_b(pos, 0);

        setPackedLight(packed);
    }

    private static void setPackedLight(int packedLight) {
        // The packed value holds block light in the low 16 bits and sky light in the high 16 bits.
        int blockLight = (packedLight) & 0xFFFF;
        int skyLight   = (packedLight >> 16) & 0xFFFF;

        // Lightmap coordinates are set on the lightmap texture unit; switching that unit changes
        // the active texture unit.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, blockLight, skyLight);

        // Restore default texture unit like vanilla
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }
}
