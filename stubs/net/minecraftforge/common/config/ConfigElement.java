/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.common.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

/**
 * One property of a @Config class (or, from {@link #from}, the class with its properties). Its value
 * is the property's, which ConfigManager.sync writes into the field.
 */
public class ConfigElement implements IConfigElement {
    private final Field field;
    private final List<IConfigElement> children;
    Object value;

    ConfigElement(Field field, List<IConfigElement> children) {
        this.field = field;
        this.children = children;
    }

    public static IConfigElement from(Class<?> configClass) {
        return new ConfigElement(null, new ArrayList<>(ConfigManager.properties(configClass)));
    }

    @Override public String getName() { return field == null ? "general" : field.getName(); }

    @Override public Object get() { return value; }

    /** Takes a value of the field's type within its range; anything else is refused, as the game's entry would. */
    @Override public void set(Object newValue) {
        try {
            String text = String.valueOf(newValue).trim();
            Config.RangeInt ri = field.getAnnotation(Config.RangeInt.class);
            Config.RangeDouble rd = field.getAnnotation(Config.RangeDouble.class);
            if (field.getType() == int.class) {
                int v = Integer.parseInt(text);
                if (ri == null || (v >= ri.min() && v <= ri.max())) value = v;
            } else {
                // The mod's options are ints and doubles only.
                double v = Double.parseDouble(text);
                if (rd == null || (v >= rd.min() && v <= rd.max())) value = v;
            }
        } catch (NumberFormatException ignored) {
        }
    }

    @Override public List<IConfigElement> getChildElements() { return children; }

    Field field() { return field; }
}
