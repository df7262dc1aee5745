/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/** Reads from the packs in the game's pack list; a later pack wins over an earlier one. */
public class SimpleReloadableResourceManager implements IResourceManager {
    private final List<IResourcePack> packs;

    public SimpleReloadableResourceManager(List<IResourcePack> packs) {
        this.packs = packs;
    }

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IResourcePack pack = packs.get(i);
            if (pack.func_110589_b(location)) {
                // The stream opens late here, so a read error escapes unchecked; the game throws
                // IOException from this call.
                return () -> {
                    try {
                        return pack.func_110590_a(location);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                };
            }
        }
        throw new FileNotFoundException(location.toString());
    }
}
