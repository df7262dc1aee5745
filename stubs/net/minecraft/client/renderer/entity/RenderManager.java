/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/** Finds each entity's renderer from the registered factories; keeps the entities of the frame it rendered. */
public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<>();
    public final List<Entity> rendered = new ArrayList<>();
    public final TextureManager field_78724_e;
    public double field_78730_l, field_78731_m, field_78728_n;

    public RenderManager(TextureManager textureManager) {
        this.field_78724_e = textureManager;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(T entity) {
        // A renderer is built on first use here, and superclasses are not searched as the game
        // does.
        return (Render<T>) entityRenderMap.computeIfAbsent(entity.getClass(), c -> RenderingRegistry.createRenderer(c, this));
    }

    public void func_188391_a(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debug) {
        Render<Entity> render = func_78713_a(entity);
        if (render == null) return;
        rendered.add(entity);
        render.func_76986_a(entity, x, y, z, yaw, partialTicks);
    }
}
