package org.bukkit.command;

/** Stand-in (stubs/) for a plugin.yml command (org.bukkit.command.PluginCommand) and its executor. */
public class Command {

    private final String name;
    private CommandExecutor executor;

    public Command(String name) {
        this.name = name;
    }

    public String getName()                          { return name; }
    public CommandExecutor getExecutor()             { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
