/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.Loader;

/**
 * The example client: starts the game in the game folder given, loads the mods, joins a world,
 * then takes typed lines and prints what a player would see or hear.
 *
 * <pre>
 * tick [n]              run n client ticks (1 if left out)
 * frame                 render a frame: the birds and vertices drawn, and the open screen
 * time t                set the time of day (0 dawn, 6000 noon, 18000 midnight)
 * weather clear|rain|storm
 * move x y z            put the player there
 * /command args         a chat command
 * config modid          the mods list's Config button for that mod
 * click x y             a left click on the open screen
 * type text             characters typed on the open screen
 * key code              a key pressed on the open screen (1 escape, 14 backspace)
 * quit
 * </pre>
 */
public final class ExampleClient {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: ExampleClient <game folder>");
            return;
        }
        Minecraft mc = new Minecraft(new File(args[0]).getAbsoluteFile());
        Loader.instance().loadMods(mc);
        mc.joinWorld();
        System.out.println("ready: world joined, player at 0 64 0, noon");

        int chatSeen = 0, soundsSeen = 0;
        GuiScreen shown = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "quit": return;
                case "tick":
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) mc.func_71407_l();
                    break;
                case "time": mc.field_71441_e.func_72877_b(Long.parseLong(w[1])); break;
                case "weather":
                    mc.field_71441_e.field_73004_o = w[1].equals("clear") ? 0F : 1F;
                    mc.field_71441_e.field_73017_q = w[1].equals("storm") ? 1F : 0F;
                    break;
                case "move":
                    mc.field_71439_g.func_70107_b(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    break;
                case "frame": frame(mc); break;
                case "config": Loader.instance().openConfigGui(mc, w[1]); break;
                case "click": if (mc.field_71462_r != null) mc.field_71462_r.click(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "type":
                    if (mc.field_71462_r != null) for (char c : line.trim().substring(5).toCharArray()) mc.field_71462_r.type(c, 0);
                    break;
                case "key": if (mc.field_71462_r != null) mc.field_71462_r.type('\0', Integer.parseInt(w[1])); break;
                default:
                    if (w[0].startsWith("/") && ClientCommandHandler.instance.commands.containsKey(w[0].substring(1))) {
                        ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, line.trim());
                    } else if (w[0].startsWith("/")) {
                        System.out.println("chat: Unknown command.");
                    } else {
                        System.out.println("? unknown input");
                    }
            }
            for (; chatSeen < mc.field_71439_g.chat.size(); chatSeen++) {
                System.out.println("chat: " + mc.field_71439_g.chat.get(chatSeen));
            }
            for (; soundsSeen < mc.func_147118_V().played.size(); soundsSeen++) {
                ISound s = mc.func_147118_V().played.get(soundsSeen);
                System.out.printf("sound: %s at %.1f %.1f %.1f%n", s.func_147650_b(), s.func_147649_g(), s.func_147654_h(), s.func_147651_i());
            }
            if (mc.field_71462_r != shown) {
                shown = mc.field_71462_r;
                System.out.println("screen: " + (shown == null ? "closed" : shown.getClass().getSimpleName()));
            }
        }
    }

    private static void frame(Minecraft mc) {
        Tessellator tess = Tessellator.func_178181_a();
        long vertices = tess.verticesDrawn, draws = tess.drawCalls;
        Gui.DRAWN.clear();
        mc.field_71460_t.func_181560_a(1.0F, System.nanoTime());
        System.out.println("frame: " + mc.func_175598_ae().rendered.size() + " birds drawn, "
                + (tess.verticesDrawn - vertices) + " vertices in " + (tess.drawCalls - draws) + " draws");
        for (Entity e : mc.func_175598_ae().rendered) {
            System.out.printf("  %s at %.1f %.1f %.1f%n", e.getClass().getSimpleName(), e.field_70165_t, e.field_70163_u, e.field_70161_v);
        }
        for (String drawn : Gui.DRAWN) System.out.println("  " + drawn);
    }
}
