package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerItemConsumeEvent. */
public class PlayerItemConsumeEvent extends PlayerEvent {

    /**
     * No consumed item and no cancel flag here, unlike Bukkit's event.
     */
    public PlayerItemConsumeEvent(Player player) {
        super(player);
    }
}
