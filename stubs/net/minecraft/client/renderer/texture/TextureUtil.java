/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class TextureUtil {
    public static BufferedImage func_177053_a(InputStream in) throws IOException {
        try {
            return ImageIO.read(in);
        } finally {
            in.close();
        }
    }
}
