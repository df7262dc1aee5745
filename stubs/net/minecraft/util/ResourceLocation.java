/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path) {
        // Like the game, both parts are kept in lower case.
        this.domain = domain.toLowerCase(Locale.ROOT);
        this.path = path.toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String name) {
        // A name starting with ':' keeps an empty domain here, while the game uses minecraft.
        this(name.contains(":") ? name.substring(0, name.indexOf(':')) : "minecraft",
                name.substring(name.indexOf(':') + 1));
    }

    public String func_110624_b() { return domain; }

    public String func_110623_a() { return path; }

    @Override public String toString() { return domain + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override public int hashCode() { return toString().hashCode(); }
}
