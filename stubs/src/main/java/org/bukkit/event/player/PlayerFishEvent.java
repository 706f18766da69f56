package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.event.player.PlayerFishEvent: a step of fishing. */
public class PlayerFishEvent extends PlayerEvent {

    public enum State { FISHING, BITE, CAUGHT_FISH, CAUGHT_ENTITY, REEL_IN, FAILED_ATTEMPT }

    private final State state;

    /**
     * Cannot be cancelled here, unlike Bukkit's event.
     */
    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() { return state; }
}
