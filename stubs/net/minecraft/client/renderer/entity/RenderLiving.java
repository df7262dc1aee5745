/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLiving;

/** doRender runs the living renderer's hooks in the game's order; the GL calls draw nothing. */
public abstract class RenderLiving<T extends EntityLiving> extends Render<T> {
    protected ModelBase field_77045_g;

    public RenderLiving(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.field_77045_g = model;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179109_b((float) x, (float) y, (float) z);
            float age = func_77044_a(entity, partialTicks);
            func_77043_a(entity, age, entityYaw, partialTicks);
            func_77041_b(entity, partialTicks);
            // The game's renderer works out limb swing, head yaw and pitch from the entity, but
            // this stub passes zero for each.
            func_77036_a(entity, 0.0F, 0.0F, age, 0.0F, 0.0F, 0.0625F);
            func_177070_b(entity);
        } finally {
            GlStateManager.func_179121_F();
        }
    }

    protected void func_77036_a(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                float netHeadYaw, float headPitch, float scaleFactor) {
        if (func_180548_c(entity)) {
            field_77045_g.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor);
        }
    }

    protected void func_77043_a(T entity, float ageInTicks, float rotationYaw, float partialTicks) {
        GlStateManager.func_179114_b(180.0F - rotationYaw, 0.0F, 1.0F, 0.0F);
    }

    protected float func_77044_a(T entity, float partialTicks) {
        return entity.field_70173_aa + partialTicks;
    }

    protected void func_77041_b(T entity, float partialTickTime) {
    }

    /**
     * This stub always returns true, whereas the game's renderer allows a name tag only in some
     * cases.
     */
    protected boolean func_177070_b(T entity) {
        return true;
    }
}
