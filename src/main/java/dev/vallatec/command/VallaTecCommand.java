/*
 * Handles the plugin's admin command: onCommand gates on permission, lower-cases the first
 * argument and hands the rest to one handler per subcommand. Handlers that act on a player go
 * through target(), which replies and returns null for a missing or offline name, so each handler
 * only checks for null. Feature switches are read from the live config on every call, so a reload
 * or an in-memory set takes effect on the next command. Every reply is one single-colour text
 * component sent back to the sender.
 */
package dev.vallatec.command;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /vallatec (alias /sac): gui, freeze, spectate, reload and reset. Every subcommand needs admin
 * permission from a player; the console may run those that need no player of its own.
 */
public class VallaTecCommand implements CommandExecutor {

    /**
     * Sent alone when the subcommand or the player name is missing, and appended to the reply for
     * an unknown subcommand.
     */
    private static final String USAGE = "Usage: /sac <gui|freeze|spectate|reload|reset> [player] [check]";

    private final VallaTec plugin;

    public VallaTecCommand(VallaTec plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, refusals included, so Bukkit never falls back to printing the
     * usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players are checked here; the console and other non-player senders pass, so they
        // can run freeze, reload and reset, while gui and spectate refuse them further down.
        if (sender instanceof Player player && !Check.hasAdminPermission(player)) {
            reply(sender, "You do not have permission to use this command.", NamedTextColor.RED);
            return true;
        }
        if (args.length == 0) {
            reply(sender, USAGE, NamedTextColor.YELLOW);
            return true;
        }

        // Lower-casing makes the subcommand case-insensitive; the label is never read, so
        // /vallatec and /sac behave alike.
        switch (args[0].toLowerCase()) {
            case "gui"      -> gui(sender);
            case "freeze"   -> freeze(sender, args);
            case "spectate" -> spectate(sender, args);
            case "reload"   -> {
                // Rereads config.yml from disk; because the switches are read when used, the next
                // command or flag sees the edited values.
                plugin.reloadConfig();
                reply(sender, "VallaTec configuration reloaded.", NamedTextColor.GREEN);
            }
            case "reset"    -> reset(sender, args);
            // For "sac fly" the reply starts "Unknown subcommand 'fly'." and then gives the usage
            // line.
            default         -> reply(sender, "Unknown subcommand '" + args[0] + "'. " + USAGE, NamedTextColor.RED);
        }
        return true;
    }

    // ── Subcommands ───────────────────────────────────────────────────

    private void gui(CommandSender sender) {
        // The switch is checked before the sender type, so with the GUI off a console gets the
        // disabled message rather than the players-only one.
        if (!featureEnabled(sender, "admin.gui-enabled")) return;
        if (!(sender instanceof Player viewer)) {
            reply(sender, "Only players can open the GUI.", NamedTextColor.RED);
            return;
        }
        plugin.getViolationsGUI().open(viewer);
    }

    /**
     * Freezes the target, or unfreezes a target already frozen.
     */
    private void freeze(CommandSender sender, String[] args) {
        if (!featureEnabled(sender, "admin.freeze-enabled")) return;
        Player target = target(sender, args);
        if (target == null) return;

        // Works as a toggle: the same command run twice unfreezes, and the reply colour tells the
        // two outcomes apart.
        if (plugin.getFreezeManager().isFrozen(target)) {
            plugin.getFreezeManager().unfreeze(target);
            reply(sender, "Unfroze " + target.getName() + ".", NamedTextColor.GREEN);
        } else {
            plugin.getFreezeManager().freeze(target);
            reply(sender, "Froze " + target.getName() + ".", NamedTextColor.AQUA);
        }
    }

    /**
     * Teleports the sender to the target, as a click in the GUI does.
     */
    private void spectate(CommandSender sender, String[] args) {
        if (!featureEnabled(sender, "admin.spectate-enabled")) return;
        // The sender type is checked before the target, so a console naming an offline player is
        // told only that players cannot spectate.
        if (!(sender instanceof Player viewer)) {
            reply(sender, "Only players can spectate.", NamedTextColor.RED);
            return;
        }
        Player target = target(sender, args);
        if (target == null) return;

        // A one-off teleport to where the target stands now; the sender is not kept following.
        viewer.teleport(target.getLocation());
        reply(sender, "Teleported to " + target.getName() + ".", NamedTextColor.AQUA);
    }

    /**
     * Clears all of the target's violation levels, or those of the one check named.
     */
    private void reset(CommandSender sender, String[] args) {
        // Reset has no config switch; the admin permission in onCommand is its only gate.
        Player target = target(sender, args);
        if (target == null) return;
        PlayerData data = plugin.getPlayerDataManager().get(target);
        // Being online does not make a player tracked; with no data nothing is reset and the
        // sender is told.
        if (data == null) {
            reply(sender, target.getName() + " is not tracked.", NamedTextColor.RED);
            return;
        }

        if (args.length >= 3) {
            // The check name is passed as typed, not matched against known checks, and echoed back
            // in the reply.
            data.resetViolations(args[2]);
            reply(sender, String.format("Reset %s's %s violations.", target.getName(), args[2]), NamedTextColor.GREEN);
        } else {
            data.resetAllViolations();
            reply(sender, String.format("Reset all of %s's violations.", target.getName()), NamedTextColor.GREEN);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────

    /**
     * Reads an admin switch at call time; when it is off, tells the sender and returns false.
     */
    private boolean featureEnabled(CommandSender sender, String key) {
        // A missing key reads as true, so a config without the admin section leaves every feature
        // on.
        if (plugin.getConfig().getBoolean(key, true)) return true;
        reply(sender, "This feature is disabled in config.yml (" + key + ").", NamedTextColor.RED);
        return false;
    }

    /**
     * The online player named in args[1], or null after telling the sender what is wrong.
     */
    private Player target(CommandSender sender, String[] args) {
        if (args.length < 2) {
            reply(sender, USAGE, NamedTextColor.YELLOW);
            return null;
        }
        // Null and offline are both reported as not online, with the name echoed as typed.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null || !target.isOnline()) {
            reply(sender, "Player " + args[1] + " is not online.", NamedTextColor.RED);
            return null;
        }
        return target;
    }

    private void reply(CommandSender sender, String message, NamedTextColor color) {
        sender.sendMessage(Component.text(message, color));
    }
}
