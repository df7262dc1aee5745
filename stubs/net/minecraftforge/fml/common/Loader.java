/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Loads mods as Forge does on the client: it finds the annotated classes in the class path's
 * folders, builds each @Mod class with its client proxy, registers the event bus subscribers,
 * syncs the @Config classes, then runs pre-init and init.
 */
public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final List<Object> mods = new ArrayList<>();
    private File configDir;

    public static Loader instance() { return INSTANCE; }

    public File getConfigDir() { return configDir; }

    public void loadMods(Minecraft mc) throws Exception {
        configDir = new File(mc.field_71412_D, "config");
        configDir.mkdirs();
        List<Class<?>> modClasses = new ArrayList<>();
        // Finds classes by loading each compiled class in class path folders, not jars; Forge
        // reads the annotations from mod files with ASM without loading them.
        for (Class<?> cls : scanClassPath()) {
            if (cls.isAnnotationPresent(Mod.class)) modClasses.add(cls);
            if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(cls);
            if (cls.isAnnotationPresent(Config.class)) {
                ConfigManager.register(cls);
                ConfigManager.sync(cls.getAnnotation(Config.class).modid(), Config.Type.INSTANCE);
            }
        }
        for (Class<?> cls : modClasses) {
            for (Field f : cls.getDeclaredFields()) {
                SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                if (proxy != null) {
                    f.setAccessible(true);
                    // Always uses clientSide, whereas Forge picks clientSide or serverSide by the
                    // running side.
                    f.set(null, Class.forName(proxy.clientSide()).newInstance());
                }
            }
            mods.add(cls.newInstance());
        }
        // Only pre-init and init are fired, while Forge goes on to fire FMLPostInitializationEvent
        // after init.
        fire(new FMLPreInitializationEvent());
        fire(new FMLInitializationEvent());
    }

    private void fire(Object event) throws Exception {
        for (Object mod : mods) {
            for (Method m : mod.getClass().getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(mod, event);
                }
            }
        }
    }

    /** The mods list's Config button: the mod's guiFactory makes its config screen. */
    public void openConfigGui(Minecraft mc, String modid) throws Exception {
        for (Object mod : mods) {
            Mod info = mod.getClass().getAnnotation(Mod.class);
            if (!info.modid().equals(modid) || info.guiFactory().isEmpty()) continue;
            IModGuiFactory factory = (IModGuiFactory) Class.forName(info.guiFactory()).newInstance();
            factory.initialize(mc);
            if (factory.hasConfigGui()) mc.func_147108_a(factory.createConfigGui(mc.field_71462_r));
            return;
        }
        throw new IllegalArgumentException("No config screen for " + modid);
    }

    private static List<Class<?>> scanClassPath() throws IOException, URISyntaxException {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources(""))) {
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Paths.get(url.toURI());
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
            }
            for (Path p : files) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                try {
                    found.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // Not loadable here: not a class of a mod.
                }
            }
        }
        return found;
    }
}
