/*
 * Renders a ClientBird by choosing a level of detail and drawing a mesh fetched from a cache. The
 * render method skips non-birds and birds without a texture, takes the species silhouette settings
 * or a shared default, and fetches the shape from BirdSilhouetteCache. The squared distance to a
 * reference point fetched from Minecraft then updates the bird's stored renderLod through
 * pickLodHysteresis. That level selects the outer and optional core profiles, and a flap-driven
 * width bin completes the request to BirdMeshStateCache, whose mesh is drawn.
 */
package com.ixnovel.birds.render;

import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.species.BirdSpecies;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class ModelBird extends ModelBase {

    private static final BirdSpecies.SilhouetteSettings DEFAULT_SIL = new BirdSpecies.SilhouetteSettings();

    /**
     * Squared distances at which a bird leaves LOD_HIGH, LOD_MED and LOD_LOW.
     */
    private static final double LOD_HIGH_DIST2 = 32.0 * 32.0;
    private static final double LOD_MED_DIST2 = 64.0 * 64.0;
    private static final double LOD_LOW_DIST2 = 128.0 * 128.0;
    /**
     * Half-width in blocks of the dead band around each of the 32, 64 and 128 boundaries.
     */
    private static final double LOD_HYST = 8.0;
    /**
     * Levels are ordered by distance, so lod <= LOD_MED means HIGH or MED.
     */
    private static final byte LOD_HIGH = 0;
    private static final byte LOD_MED = 1;
    private static final byte LOD_LOW = 2;
    private static final byte LOD_ULTRA = 3;

    /**
     * The core is dropped beyond 64 blocks even while MED persists through its hysteresis band up
     * to 72 blocks.
     */
    private static final double CORE_MAX_DIST2 = 64.0 * 64.0;

    /**
     * Limits for widthBin, which match halfW from 0.8 to 1.6 in steps of 0.05.
     */
    private static final int HALF_W_BIN_MIN = 16;
    private static final int HALF_W_BIN_MAX = 32;

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!(entity instanceof ClientBird)) {
            return;
        }
        ClientBird bird = (ClientBird) entity;

        ResourceLocation tex = bird.texture;
        if (tex == null) {
            return;
        }

        BirdSpecies.SilhouetteSettings sil = (bird.species != null && bird.species.silhouette != null)
                ? bird.species.silhouette
                : DEFAULT_SIL;

        BirdSilhouetteCache.Shape shape = BirdSilhouetteCache.getOrBuild(tex, sil);
        // Without a shape or an outer profile nothing is drawn.
        if (shape == null || shape.outer == null) {
            return;
        }

        // Only the squared distance is needed, because every threshold it is compared with is
        // squared too.
        double dx = bird.field_70165_t - Minecraft.func_71410_x().func_175598_ae().field_78730_l;
        double dy = bird.field_70163_u - Minecraft.func_71410_x().func_175598_ae().field_78731_m;
        double dz = bird.field_70161_v - Minecraft.func_71410_x().func_175598_ae().field_78728_n;
        double dist2 = dx * dx + dy * dy + dz * dz;

        byte lod = pickLodHysteresis(bird, dist2);

        LoftedBirdMesh.SilhouetteProfile outer = pickOuterProfile(tex, sil, shape, lod);
        if (outer == null) {
            return;
        }

        boolean includeCore = (shape.core != null) && (lod <= LOD_MED) && (dist2 <= CORE_MAX_DIST2);
        LoftedBirdMesh.SilhouetteProfile core = includeCore ? pickCoreProfile(tex, sil, shape, lod) : null;

        double time = Minecraft.func_71410_x().field_71441_e.func_82737_E() + Minecraft.func_71410_x().func_184121_ak();
        // The low 8 bits of the id add 0 to 255 to the time, so birds with different ids flap out
        // of step.
        double flap = bird.getFlapAmplitude() * Math.sin((time + (bird.getId() & 0xFFL)) * bird.getFlapSpeed());
        double halfW = 1.2 + flap;

        // halfW 1.2 gives bin 24, 1.53 rounds to 31, and 0.7 gives 14, which is raised to 16. Only
        // the bin is passed on, not halfW.
        int widthBin = clamp((int) Math.round(halfW * 20.0), HALF_W_BIN_MIN, HALF_W_BIN_MAX);

        BirdMeshStateCache.CompiledMesh mesh = BirdMeshStateCache.getOrBuild(tex, sil, lod, widthBin, outer, core, shape.avgRGB, includeCore);
        mesh.draw(includeCore);
    }

    /**
     * Moves the bird's stored level at most one step per call, so a bird that jumps from close
     * range to 200 blocks goes HIGH, MED, LOW, ULTRA over three calls. A negative stored level
     * counts as HIGH.
     */
    private static byte pickLodHysteresis(ClientBird bird, double dist2) {
        byte lod = bird.renderLod;
        if (lod < 0) {
            lod = LOD_HIGH;
        }

        // The boundaries are 32, 64 and 128 blocks. For example, highOut = 40² = 1600 and
        // highIn = 24² = 576.
        double highOut = sqr(Math.sqrt(LOD_HIGH_DIST2) + LOD_HYST);
        double medOut = sqr(Math.sqrt(LOD_MED_DIST2) + LOD_HYST);
        double lowOut = sqr(Math.sqrt(LOD_LOW_DIST2) + LOD_HYST);
        double highIn = sqr(Math.sqrt(LOD_HIGH_DIST2) - LOD_HYST);
        double medIn = sqr(Math.sqrt(LOD_MED_DIST2) - LOD_HYST);
        double lowIn = sqr(Math.sqrt(LOD_LOW_DIST2) - LOD_HYST);

        // Leaving a level needs 8 blocks past its boundary and returning needs 8 blocks inside it:
        // MED goes to LOW beyond 72 blocks (5184) and LOW returns to MED under 56 blocks (3136).
        if (lod == LOD_HIGH && dist2 > highOut) {
            lod = LOD_MED;
        } else if (lod == LOD_MED && dist2 > medOut) {
            lod = LOD_LOW;
        } else if (lod == LOD_LOW && dist2 > lowOut) {
            lod = LOD_ULTRA;
        } else if (lod == LOD_ULTRA && dist2 < lowIn) {
            lod = LOD_LOW;
        } else if (lod == LOD_LOW && dist2 < medIn) {
            lod = LOD_MED;
        } else if (lod == LOD_MED && dist2 < highIn) {
            lod = LOD_HIGH;
        }

        bird.renderLod = lod;
        return lod;
    }

    /**
     * HIGH uses the full outer profile. MED, LOW and any higher level request a cached reduced
     * profile with arguments 6, 5 and 4 respectively, falling back to the full profile when the
     * cache returns null.
     */
    private static LoftedBirdMesh.SilhouetteProfile pickOuterProfile(ResourceLocation tex,
                                                                     BirdSpecies.SilhouetteSettings sil,
                                                                     BirdSilhouetteCache.Shape shape,
                                                                     byte lod) {
        if (lod == LOD_HIGH) {
            return shape.outer;
        }
        if (lod == LOD_MED) {
            LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getOuterLod(tex, sil, 6);
            return (p != null) ? p : shape.outer;
        }
        if (lod == LOD_LOW) {
            LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getOuterLod(tex, sil, 5);
            return (p != null) ? p : shape.outer;
        }
        LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getOuterLod(tex, sil, 4);
        return (p != null) ? p : shape.outer;
    }

    /**
     * Mirrors pickOuterProfile for the core, returning null when the shape has none.
     */
    private static LoftedBirdMesh.SilhouetteProfile pickCoreProfile(ResourceLocation tex,
                                                                    BirdSpecies.SilhouetteSettings sil,
                                                                    BirdSilhouetteCache.Shape shape,
                                                                    byte lod) {
        if (shape.core == null) {
            return null;
        }

        if (lod == LOD_HIGH) {
            return shape.core;
        }
        if (lod == LOD_MED) {
            LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getCoreLod(tex, sil, 6);
            return (p != null) ? p : shape.core;
        }
        if (lod == LOD_LOW) {
            LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getCoreLod(tex, sil, 5);
            return (p != null) ? p : shape.core;
        }
        LoftedBirdMesh.SilhouetteProfile p = BirdSilhouetteCache.getCoreLod(tex, sil, 4);
        return (p != null) ? p : shape.core;
    }

    private static int clamp(int v, int lo, int hi) {
        return (v < lo) ? lo : (v > hi) ? hi : v;
    }

    private static double sqr(double v) {
        return v * v;
    }
}
