/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.common.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the properties of the @Config classes in memory (the game would also keep them in config/<modid>.cfg). */
public class ConfigManager {
    private static final Map<Class<?>, List<ConfigElement>> PROPERTIES = new LinkedHashMap<>();

    /** Forge's start: a @Config class found in a mod gets a property per static field, its value the field's. */
    public static void register(Class<?> configClass) {
        List<ConfigElement> props = new ArrayList<>();
        for (Field f : configClass.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            ConfigElement e = new ConfigElement(f, null);
            try {
                e.value = f.get(null);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            props.add(e);
        }
        PROPERTIES.put(configClass, props);
    }

    static List<ConfigElement> properties(Class<?> configClass) {
        return PROPERTIES.get(configClass);
    }

    public static void sync(String modid, Config.Type type) {
        for (Map.Entry<Class<?>, List<ConfigElement>> entry : PROPERTIES.entrySet()) {
            if (!entry.getKey().getAnnotation(Config.class).modid().equals(modid)) continue;
            for (ConfigElement e : entry.getValue()) {
                try {
                    e.field().set(null, e.value);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
