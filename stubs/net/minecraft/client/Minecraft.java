/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The game: a window that shows nothing, a world with a clock and a player standing in it. */
public class Minecraft {
    private static Minecraft instance;

    private final List<IResourcePack> field_110449_ao = new ArrayList<>();
    private final IResourceManager resourceManager = new SimpleReloadableResourceManager(field_110449_ao);
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final RenderManager renderManager = new RenderManager(textureManager);
    private final SoundHandler soundHandler = new SoundHandler(field_110449_ao);
    private final Framebuffer framebuffer;
    public final File field_71412_D;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public World field_71441_e;
    public EntityPlayerSP field_71439_g;
    public GuiScreen field_71462_r;
    public final EntityRenderer field_71460_t = new EntityRenderer(this);
    public final FontRenderer field_71466_p = new FontRenderer();
    public float partialTicks;
    /** Where the mouse is, in screen (scaled) coordinates. */
    public int mouseX, mouseY;

    public Minecraft(File gameDir) {
        instance = this;
        this.field_71412_D = gameDir;
        this.framebuffer = new Framebuffer(field_71443_c, field_71440_d);
    }

    public static Minecraft func_71410_x() { return instance; }

    public static long func_71386_F() { return System.currentTimeMillis(); }

    public TextureManager func_110434_K() { return textureManager; }

    public IResourceManager func_110442_L() { return resourceManager; }

    public RenderManager func_175598_ae() { return renderManager; }

    public SoundHandler func_147118_V() { return soundHandler; }

    public Framebuffer func_147110_a() { return framebuffer; }

    public float func_184121_ak() { return partialTicks; }

    /**
     * Always false here; the game reports a pause while a single-player game shows a pausing
     * screen.
     */
    public boolean func_147113_T() { return false; }

    /** Joins a world at noon, the player standing at (0, 64, 0). */
    public void joinWorld() {
        field_71441_e = new World();
        field_71441_e.func_72877_b(6000L);
        field_71439_g = new EntityPlayerSP(field_71441_e);
        field_71439_g.func_70107_b(0, 64, 0);
    }

    /**
     * Sets the screen directly, unlike the game, which posts GuiOpenEvent first and tells the old
     * screen it closed.
     */
    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** One client tick: the tick event's START, the world's clock, then END. */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Between the two events only the player's last-tick position and the world clock move;
        // the game also updates screens, input and entities here.
        if (field_71439_g != null) {
            field_71439_g.field_70169_q = field_71439_g.field_70165_t;
            field_71439_g.field_70167_r = field_71439_g.field_70163_u;
            field_71439_g.field_70166_s = field_71439_g.field_70161_v;
        }
        if (field_71441_e != null) field_71441_e.func_72835_b();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
