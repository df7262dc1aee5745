/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int field_146127_k;
    public int field_146128_h, field_146129_i;
    protected int field_146120_f, field_146121_g;
    public String field_146126_j;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = text;
    }

    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, 0xFF6F6F6F);
        func_73732_a(mc.field_71466_p, "[" + field_146126_j + "]", field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2, 0xFFFFFF);
    }

    /**
     * There is no enabled or visible check, unlike the game, where a disabled or hidden button
     * ignores clicks.
     */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
