/*
 * Keeps the set of frozen players by UUID and sends them a message on each change. freeze and
 * unfreeze add to and remove from the set and notify the player, isFrozen is the query, and remove
 * drops an entry by UUID alone without sending a message. Nothing here stops a frozen player from
 * moving.
 */
package dev.vallatec.admin;

import dev.vallatec.VallaTec;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

public class FreezeManager {

    private final VallaTec plugin;
    /**
     * A concurrent-backed set, so it can be read and changed from several threads without outside
     * locking.
     */
    private final Set<UUID> frozen = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public FreezeManager(VallaTec plugin) {
        this.plugin = plugin;
    }

    public void freeze(Player player) {
        frozen.add(player.getUniqueId());
        String msg = plugin.getConfig().getString("admin.freeze-message",
                "&cYou have been frozen by an admin. Please do not log out.");
        // Strips legacy ampersand colour codes and sends the whole text in red, e.g. "&cYou have
        // been frozen" becomes "You have been frozen".
        String plain = msg.replaceAll("&[0-9a-fk-or]", "");
        player.sendMessage(Component.text(plain, NamedTextColor.RED));
    }

    public void unfreeze(Player player) {
        frozen.remove(player.getUniqueId());
        player.sendMessage(Component.text("You have been unfrozen.", NamedTextColor.GREEN));
    }

    public boolean isFrozen(Player player) {
        return frozen.contains(player.getUniqueId());
    }

    /**
     * Takes a UUID rather than a Player, so an entry can be cleared when there is no Player object
     * left.
     */
    public void remove(UUID uuid) {
        frozen.remove(uuid);
    }
}
