/*
 * Plays the call of a loaded species at the sender's position. The arguments are joined and
 * matched against each species' folder name or display name, ignoring case. The first match in
 * loader order is played; no match raises a CommandException.
 */
package com.ixnovel.birds.client.commands;

import com.ixnovel.birds.client.sound.BirdSoundSystem;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;

/** /ixnovelbirdsplaysound &lt;species&gt;: plays a species' call at the player. */
public class CommandIxnovelBirdsPlaySound extends CommandBase {

    @Override
    public String func_71517_b() {
        return "ixnovelbirdsplaysound";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/ixnovelbirdsplaysound <species>";
    }

    /** A client command: any player may run it. */
    @Override
    public int func_82362_a() {
        // A level of 0 sets no permission requirement.
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // With no arguments, it reports the usage string as a WrongUsageException.
        if (args.length < 1) throw new WrongUsageException(func_71518_a(sender));
        // A species name may hold spaces; the folder name is tried as well.
        String wanted = String.join(" ", args);
        for (BirdSpecies s : BirdSpeciesLoader.getLoaded()) {
            // The first species in getLoaded order whose folder or display name matches wins, so a
            // duplicate name reaches only the earlier species.
            if (wanted.equalsIgnoreCase(s.folderName) || wanted.equalsIgnoreCase(s.name)) {
                Vec3d at = sender.func_174791_d();
                BirdSoundSystem.playCall(s, at.field_72450_a, at.field_72448_b, at.field_72449_c);
                return;
            }
        }
        // Reached only when no species matched, including when none are loaded.
        throw new CommandException("Unknown bird species: %s", wanted);
    }
}
