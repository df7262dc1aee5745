/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

/** A fixed-width font: every character 6 pixels wide. */
public class FontRenderer {
    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public String func_78269_a(String text, int width) {
        return text.length() * 6 <= width ? text : text.substring(0, Math.max(0, width / 6));
    }
}
