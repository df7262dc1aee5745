package com.ixnovel.birds;

import com.ixnovel.birds.proxy.CommonProxy;
import com.ixnovel.jubitusbirds.Tags;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * The mod as Forge sees it. The birds are client-side only; the work is in the proxy, and the mods
 * list's Config button opens the species list through the GUI factory.
 */
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION, clientSideOnly = true,
        guiFactory = "com.ixnovel.birds.client.gui.IxnovelBirdsGuiFactory")
public class IxnovelBirds {

    /**
     * Forge fills this with ClientProxy on the client and CommonProxy elsewhere. Both event
     * handlers below only forward to it.
     */
    @SidedProxy(clientSide = "com.ixnovel.birds.proxy.ClientProxy", serverSide = "com.ixnovel.birds.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        // Forge calls preInit before init, so whatever the proxy sets up here is ready by init.
        proxy.preInit(e);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        proxy.init(e);
    }
}
