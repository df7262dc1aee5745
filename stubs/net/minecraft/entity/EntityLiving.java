/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityLiving extends Entity {
    public EntityLiving(World world) {
        super(world);
    }
}
