package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerToggleSneakEvent. */
public class PlayerToggleSneakEvent extends PlayerEvent {

    /**
     * No sneaking state and no cancel flag, unlike Bukkit's.
     */
    public PlayerToggleSneakEvent(Player player) {
        super(player);
    }
}
