package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerItemHeldEvent: a hotbar slot change. */
public class PlayerItemHeldEvent extends PlayerEvent {

    private final int previous;
    private final int current;

    /**
     * Cannot be cancelled here, unlike Bukkit's event.
     */
    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player);
        this.previous = previous;
        this.current  = current;
    }

    public int getPreviousSlot() { return previous; }
    public int getNewSlot()      { return current; }
}
