/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.TextComponentString;

public class CommandHandler {
    public final Map<String, ICommand> commands = new HashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Runs a typed "/name args" line; returns 1 when a command ran, 0 when none had that name. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        ICommand command = commands.get(words[0]);
        // An unknown name gets no chat message here, while the game tells the sender.
        if (command == null) return 0;
        try {
            if (!command.func_184882_a(null, sender)) {
                sender.func_145747_a(new TextComponentString("You do not have permission to use this command."));
                return 0;
            }
            command.func_184881_a(null, sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new TextComponentString("Usage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(e.getMessage()));
        }
        return 0;
    }
}
