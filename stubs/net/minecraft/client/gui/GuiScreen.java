/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    /** The pending mouse event, as LWJGL's Mouse would hand it over: a button, or -1 for none. */
    static int eventX, eventY, eventButton = -1;

    protected List<GuiButton> field_146292_n = new ArrayList<>();
    public int field_146294_l;
    public int field_146295_m;
    public Minecraft field_146297_k;
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    /**
     * One flat rectangle whether or not a world is loaded; the game draws a gradient in a world
     * and the dirt texture without one.
     */
    public void func_146276_q_() {
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
    }

    protected void func_146284_a(GuiButton button) throws IOException {}

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (GuiButton button : new ArrayList<>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    /** Escape (key 1) closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    public void func_146274_d() throws IOException {
        if (eventButton >= 0) func_73864_a(eventX, eventY, eventButton);
    }

    /** The host's input loop: a left click at (x, y), then the mouse event handling. */
    public void click(int x, int y) throws IOException {
        eventX = x;
        eventY = y;
        eventButton = 0;
        try {
            func_146274_d();
        } finally {
            eventButton = -1;
        }
    }

    /** The host's input loop: a key typed on this screen. */
    public void type(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }
}
