package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerRespawnEvent. */
public class PlayerRespawnEvent extends PlayerEvent {

    /**
     * No respawn location here, unlike Bukkit's event.
     */
    public PlayerRespawnEvent(Player player) {
        super(player);
    }
}
