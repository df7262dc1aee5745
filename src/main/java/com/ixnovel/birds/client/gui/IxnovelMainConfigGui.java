/*
 * Builds the Forge config screen for jubitusbirds from the annotated IxnovelBirdsConfig class,
 * titled and shown under the given parent screen.
 */
package com.ixnovel.birds.client.gui;

import com.ixnovel.birds.client.config.IxnovelBirdsConfig;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;

public class IxnovelMainConfigGui extends GuiConfig {

    public IxnovelMainConfigGui(GuiScreen parent) {
        // Both false flags are GuiConfig's allRequireWorldRestart and allRequireMcRestart, so
        // edits need neither restart.
        super(parent,
                getElements(),
                "jubitusbirds",
                false,
                false,
                "Ixnovel birds Options"
        );
    }

    private static List<IConfigElement> getElements() {
        // Child elements list the class's categories directly, instead of one wrapping entry.
        return ConfigElement.from(IxnovelBirdsConfig.class).getChildElements();
    }
}
