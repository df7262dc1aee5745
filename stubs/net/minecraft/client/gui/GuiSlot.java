/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** A scrolling list: rows are drawn from the top, and a click on a row reaches elementClicked. */
public abstract class GuiSlot {
    protected final Minecraft field_148161_k;
    public int field_148155_a, field_148158_l;
    public int field_148153_b, field_148154_c;
    public int field_148151_d, field_148152_e;
    protected final int field_148149_f;
    protected float field_148169_q;

    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        this.field_148161_k = mc;
        this.field_148155_a = width;
        this.field_148158_l = height;
        this.field_148153_b = top;
        this.field_148154_c = bottom;
        this.field_148149_f = slotHeight;
        this.field_148152_e = 0;
        this.field_148151_d = width;
    }

    protected abstract int func_148127_b();

    protected abstract void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY);

    protected abstract boolean func_148131_a(int index);

    protected abstract void func_148123_a();

    protected abstract void func_192637_a(int index, int x, int y, int height, int mouseX, int mouseY, float partialTicks);

    public int func_148139_c() { return 220; }

    protected int func_148137_d() { return field_148155_a / 2 + 124; }

    public void func_148128_a(int mouseX, int mouseY, float partialTicks) {
        func_148123_a();
        int x = field_148152_e + field_148155_a / 2 - func_148139_c() / 2 + 2;
        for (int i = 0; i < func_148127_b(); i++) {
            int y = field_148153_b + 4 - (int) field_148169_q + i * field_148149_f;
            if (y + field_148149_f - 4 < field_148153_b || y > field_148154_c) continue;
            func_192637_a(i, x, y, field_148149_f - 4, mouseX, mouseY, partialTicks);
        }
    }

    /**
     * Handles only a left-button press; the game also scrolls with the wheel and drags the scroll
     * bar.
     */
    public void func_178039_p() {
        if (GuiScreen.eventButton != 0) return;
        int mouseX = GuiScreen.eventX, mouseY = GuiScreen.eventY;
        if (mouseY < field_148153_b || mouseY > field_148154_c) return;
        int left = field_148152_e + field_148155_a / 2 - func_148139_c() / 2, right = left + func_148139_c();
        if (mouseX < left || mouseX > right) return;
        int index = (mouseY - field_148153_b - 4 + (int) field_148169_q) / field_148149_f;
        if (mouseY - field_148153_b - 4 + (int) field_148169_q >= 0 && index < func_148127_b()) {
            // Always passes false for doubleClick; the game passes true for a second click on the
            // same row within 250 ms.
            func_148144_a(index, false, mouseX, mouseY);
        }
    }
}
