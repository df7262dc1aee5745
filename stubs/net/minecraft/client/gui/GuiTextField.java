/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer font;
    public int field_146209_f, field_146210_g;
    private final int width, height;
    private String text = "";
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps any length; the game cuts text to its limit, 32 characters by default.
     */
    public void func_146180_a(String text) { this.text = text; }

    public String func_146179_b() { return text; }

    public void func_146195_b(boolean focused) { this.focused = focused; }

    public boolean func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= field_146209_f && mouseX < field_146209_f + width
                && mouseY >= field_146210_g && mouseY < field_146210_g + height;
        return focused;
    }

    /** Backspace (key 14) removes the last character; a printable character is added. */
    public boolean func_146201_a(char typed, int keyCode) {
        // Edits only at the end, with no cursor or shortcuts, unlike the game's field.
        if (!focused) return false;
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (typed >= ' ' && typed != 127) {
            text += typed;
        } else {
            return false;
        }
        return true;
    }

    public void func_146194_f() {
        func_73734_a(field_146209_f - 1, field_146210_g - 1, field_146209_f + width + 1, field_146210_g + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        func_73731_b(font, text + (focused ? "_" : ""), field_146209_f + 4, field_146210_g + (height - 8) / 2, 0xE0E0E0);
    }
}
