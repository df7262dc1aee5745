/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the @SubscribeEvent methods of registered objects (a registered class: its static ones)
 * for each posted event of their parameter's type.
 */
public class EventBus {
    public final List<Object> registered = new ArrayList<>();

    public void register(Object target) {
        // Registering twice makes handlers run twice; Forge ignores a repeat.
        registered.add(target);
    }

    public boolean post(Event event) {
        for (Object target : new ArrayList<>(registered)) {
            boolean isClass = target instanceof Class;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method m : type.getMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1
                        || isClass != Modifier.isStatic(m.getModifiers())
                        || !m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(isClass ? null : target, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Exception caught during firing event " + event, e.getCause());
                }
            }
        }
        // Forge returns whether cancelled.
        return false;
    }
}
