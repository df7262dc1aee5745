/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** The local player: what it is told goes to its chat. */
public class EntityPlayerSP extends EntityPlayer implements ICommandSender {
    public final List<String> chat = new ArrayList<>();

    public EntityPlayerSP(World world) {
        super(world);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        chat.add(component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return permLevel <= 0;
    }
}
