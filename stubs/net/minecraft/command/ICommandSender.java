/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.command;

import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    void func_145747_a(ITextComponent component);

    boolean func_70003_b(int permLevel, String commandName);

    Vec3d func_174791_d();
}
