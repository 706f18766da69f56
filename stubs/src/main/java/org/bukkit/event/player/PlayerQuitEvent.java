package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerQuitEvent. */
public class PlayerQuitEvent extends PlayerEvent {

    /**
     * No quit message here, unlike Bukkit's event.
     */
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
