/*
 * Tells Forge the mod has a config screen and builds the species list screen for it, with the
 * calling screen as parent.
 */
package com.ixnovel.birds.client.gui;

import java.util.Collections;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/** The mods list's Config button opens the species list. */
public class IxnovelBirdsGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft minecraftInstance) {}

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new GuiSpeciesListScreen(parentScreen);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        // No runtime option categories are offered.
        return Collections.emptySet();
    }
}
