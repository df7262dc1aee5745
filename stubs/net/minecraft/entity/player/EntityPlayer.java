/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity {
    public EntityPlayer(World world) {
        super(world);
    }
}
