/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.command;

public class CommandException extends Exception {
    public CommandException(String message, Object... objects) {
        super(String.format(message, objects));
    }
}
