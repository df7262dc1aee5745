/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

/** A frame: the camera at the player, the world's last render event, then the open screen. */
public class EntityRenderer {
    private final Minecraft mc;

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
    }

    /**
     * These are empty here, while the game switches the lightmap texture on and off.
     */
    public void func_180436_i() {}

    public void func_175072_h() {}

    public void func_181560_a(float partialTicks, long finishTimeNano) {
        mc.partialTicks = partialTicks;
        RenderManager rm = mc.func_175598_ae();
        rm.rendered.clear();
        Entity view = mc.field_71439_g;
        if (mc.field_71441_e != null && view != null) {
            rm.field_78730_l = view.field_70169_q + (view.field_70165_t - view.field_70169_q) * partialTicks;
            rm.field_78731_m = view.field_70167_r + (view.field_70163_u - view.field_70167_r) * partialTicks;
            rm.field_78728_n = view.field_70166_s + (view.field_70161_v - view.field_70166_s) * partialTicks;
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
        }
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73863_a(mc.mouseX, mc.mouseY, partialTicks);
        }
    }
}
