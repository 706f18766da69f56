package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in (stubs/) for org.bukkit.event.entity.PlayerDeathEvent. */
public class PlayerDeathEvent extends Event {

    private final Player player;

    /**
     * No drops or death message here, unlike Bukkit's event.
     */
    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }
}
