package com.ixnovel.birds;

import com.ixnovel.birds.client.ClientBird;
import com.ixnovel.birds.render.LoftedBirdMesh;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.Loader;

/** Starts the game with the mod the way the example client does, and acts as its player. */
final class TestGame {

    static Minecraft mc;
    /** Vertices the Tessellator drew in the last frame. */
    static long lastFrameVertices;

    private TestGame() {}

    /**
     * Each call makes a new game, which also replaces the instance Minecraft.func_71410_x returns;
     * mods load before the world is joined.
     */
    static Minecraft boot(Path gameDir) throws Exception {
        mc = new Minecraft(gameDir.toFile());
        Loader.instance().loadMods(mc);
        mc.joinWorld();
        return mc;
    }

    /** A species folder: species.json, a bird drawn with the given wing span (pixels), and a call. */
    static Path writeSpecies(Path gameDir, String folder, String json, int wingSpan) throws IOException {
        // Folder names become texture paths: folder "sparrow" gives
        // jubitusbirds:sparrow/sparrow.png.
        Path dir = gameDir.resolve("config/jubitusbirds/" + folder);
        Files.createDirectories(dir);
        Files.write(dir.resolve("species.json"), json.getBytes(StandardCharsets.UTF_8));
        ImageIO.write(bird(wingSpan), "png", dir.resolve(folder + ".png").toFile());
        // Only the four "OggS" bytes: the sound handler here checks only that the file opens, and
        // never decodes it.
        Files.write(dir.resolve("call.ogg"), new byte[] {'O', 'g', 'g', 'S'});
        return dir;
    }

    /** A bird seen from above, head up: a narrow body, wings across rows 10 to 15, a tail. */
    static BufferedImage bird(int wingSpan) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        fill(img, 14, 4, 18, 28, 0xFF785032);
        // With a span of 24 the wings cover x 4 to 27; the image is 32 wide, so spans above 32 run
        // off it.
        fill(img, 16 - wingSpan / 2, 10, 16 + wingSpan / 2, 16, 0xFFAA825A);
        fill(img, 12, 25, 20, 29, 0xFF46321E);
        return img;
    }

    static void fill(BufferedImage img, int x0, int y0, int x1, int y1, int argb) {
        // x1 and y1 are exclusive: fill(img, 2, 8, 14, 9, c) paints one row of 12 pixels.
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) img.setRGB(x, y, argb);
    }

    /** The ring where the body is widest (the wings). */
    static int widestRing(LoftedBirdMesh.SilhouetteProfile p) {
        int widest = 0;
        // The comparison is strict, so on a tie the lower ring index wins.
        for (int i = 1; i < p.count(); i++) {
            if (p.uMax[i] - p.uMin[i] > p.uMax[widest] - p.uMin[widest]) widest = i;
        }
        return widest;
    }

    static float width(LoftedBirdMesh.SilhouetteProfile p, int ring) {
        return p.uMax[ring] - p.uMin[ring];
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) mc.func_71407_l();
    }

    /** Renders a frame and returns the birds drawn in it. */
    static List<ClientBird> frame() {
        // verticesDrawn only ever grows, so a frame's count is the difference.
        long before = Tessellator.func_178181_a().verticesDrawn;
        mc.field_71460_t.func_181560_a(1.0F, System.nanoTime());
        lastFrameVertices = Tessellator.func_178181_a().verticesDrawn - before;
        List<ClientBird> birds = new ArrayList<>();
        // The cast throws if anything other than a ClientBird was rendered.
        for (Entity e : mc.func_175598_ae().rendered) birds.add((ClientBird) e);
        return birds;
    }

    /** Types a chat command and returns what the player was told. */
    static List<String> command(String line) {
        // Chat only grows; messages from index seen on are this command's, copied so later
        // messages don't show up in the result.
        int seen = mc.field_71439_g.chat.size();
        ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, line);
        return new ArrayList<>(mc.field_71439_g.chat.subList(seen, mc.field_71439_g.chat.size()));
    }

    /** Clicks into a text field on the open screen, empties it and types the text. */
    static void retype(int x, int y, String text) throws IOException {
        GuiScreen screen = mc.field_71462_r;
        screen.click(x, y);
        // Twelve backspaces (key 14) empty a field of up to 12 characters. Typed characters go
        // with key code 0.
        for (int i = 0; i < 12; i++) screen.type('\0', 14);
        for (char c : text.toCharArray()) screen.type(c, 0);
    }
}
