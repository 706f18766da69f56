package org.bukkit.command;

/** Stand-in (stubs/) for org.bukkit.command.CommandExecutor. */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
