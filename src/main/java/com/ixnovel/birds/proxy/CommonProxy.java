package com.ixnovel.birds.proxy;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * <h1>CommonProxy</h1>
 *
 * <p>
 * Base proxy for both client and server initialization.
 * </p>
 *
 * <p>
 * Client-specific registrations are performed in {@link ClientProxy}.
 * </p>
 */
public class CommonProxy {

    /**
     * Common preinitialization logic; does nothing by default.
     *
     * @param e FML preinitialization event
     */
    public void preInit(FMLPreInitializationEvent e) {}

    /**
     * Common initialization logic; does nothing by default.
     *
     * @param e FML initialization event
     */
    public void init(FMLInitializationEvent e) {}
}
