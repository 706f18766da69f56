package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerJoinEvent. */
public class PlayerJoinEvent extends PlayerEvent {

    /**
     * No join message here, unlike Bukkit's event.
     */
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
