package org.bukkit.command;

import net.kyori.adventure.text.Component;

/** Stand-in (stubs/) for org.bukkit.command.CommandSender: a player or the console. */
public interface CommandSender {

    void sendMessage(Component message);

    boolean hasPermission(String permission);

    String getName();
}
