/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.fml.client.config;

import java.util.List;

public interface IConfigElement {
    String getName();

    Object get();

    void set(Object value);

    List<IConfigElement> getChildElements();
}
