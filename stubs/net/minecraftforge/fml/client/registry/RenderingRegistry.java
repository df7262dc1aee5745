/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

public class RenderingRegistry {
    public static final Map<Class<? extends Entity>, IRenderFactory<? extends Entity>> FACTORIES = new HashMap<>();

    public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass, IRenderFactory<? super T> factory) {
        FACTORIES.put(entityClass, factory);
    }

    /** The render manager's side: builds the renderer for an entity class from its factory. */
    public static Render<? extends Entity> createRenderer(Class<? extends Entity> entityClass, RenderManager manager) {
        IRenderFactory<? extends Entity> factory = FACTORIES.get(entityClass);
        return factory == null ? null : factory.createRenderFor(manager);
    }
}
