/*
 * Lists the loaded species in a scrolling slot list and opens an editor for a chosen species. It
 * also opens the options screen, and Done returns to the screen it was opened from. It supplies
 * shared preview helpers to the editor: the sky colour, a framed box and the species' first
 * texture.
 */
package com.ixnovel.birds.client.gui;

import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

/** The loaded species, a row each with a turning preview; a row opens its editor. */
public class GuiSpeciesListScreen extends GuiScreen {

    private static final int BUTTON_DONE = 0;
    private static final int BUTTON_OPTIONS = 1;
    /** Minecraft's clear day sky. */
    private static final int DAY_SKY_ARGB = 0xFF78A7FF;

    private final GuiScreen parent;
    private SpeciesSlotList list;

    public GuiSpeciesListScreen(GuiScreen parent) {
        this.parent = parent;
    }

    public List<BirdSpecies> getSpecies() {
        // Read from the loader on each call, so the list shows the species current after a reload.
        return BirdSpeciesLoader.getLoaded();
    }

    @Override
    public void func_73866_w_() {
        // The slot list spans y 32 to height minus 36, with 40-pixel rows.
        list = new SpeciesSlotList(this, field_146297_k, field_146294_l, field_146295_m, 32, field_146295_m - 36, 40);
        field_146292_n.add(new GuiButton(BUTTON_OPTIONS, field_146294_l / 2 - 154, field_146295_m - 28, 150, 20, "Options"));
        field_146292_n.add(new GuiButton(BUTTON_DONE, field_146294_l / 2 + 4, field_146295_m - 28, 150, 20, "Done"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        list.func_148128_a(mouseX, mouseY, partialTicks);
        func_73732_a(field_146289_q, "Ixnovel birds: species", field_146294_l / 2, 12, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // The slot list handles the mouse after the base screen, which is how it scrolls and takes
        // clicks.
        list.func_178039_p();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BUTTON_OPTIONS) {
            // The options screen gets this screen as its parent.
            field_146297_k.func_147108_a(new IxnovelMainConfigGui(this));
        } else if (button.field_146127_k == BUTTON_DONE) {
            field_146297_k.func_147108_a(parent);
        }
    }

    public void openEditor(BirdSpecies s) {
        field_146297_k.func_147108_a(new GuiSpeciesEditorScreen(this, s));
    }

    /** The species' first texture, or null when it has none. */
    public ResourceLocation pickPreviewTexture(BirdSpecies s) {
        // Returns null for a null species, a null texture list or an empty texture list; otherwise
        // the first texture.
        return (s == null || s.textures == null || s.textures.isEmpty()) ? null : s.textures.get(0);
    }

    public int getDaySkyARGB() {
        return DAY_SKY_ARGB;
    }

    /** A filled box with a one-pixel border. */
    public void drawPreviewFrame(int x0, int y0, int x1, int y1, int fill, int border) {
        // The whole box is filled with the border colour first, then the fill colour covers it
        // inset by one pixel.
        Gui.func_73734_a(x0, y0, x1, y1, border);
        Gui.func_73734_a(x0 + 1, y0 + 1, x1 - 1, y1 - 1, fill);
    }
}
