/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: every string and rectangle drawn is written down in {@link #DRAWN}. */
public class Gui {
    public static final List<String> DRAWN = new ArrayList<>();

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        DRAWN.add(String.format("rect %d,%d-%d,%d #%08X", left, top, right, bottom, color));
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        DRAWN.add(String.format("text \"%s\" at %d,%d", text, x, y));
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        func_73731_b(font, text, x - font.func_78256_a(text) / 2, y, color);
    }
}
