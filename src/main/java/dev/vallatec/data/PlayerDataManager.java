package dev.vallatec.data;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Keeps the {@link PlayerData} of every tracked player, by UUID. Concurrent, because packet
 * threads look players up alongside the main thread.
 */
public class PlayerDataManager {

    /**
     * Concurrent, because packet threads read it while joins and quits on the main thread change
     * it.
     */
    private final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    /**
     * Creates and keeps the data of a joining player, replacing any left from an earlier session.
     */
    public PlayerData create(Player player) {
        PlayerData data = new PlayerData(player);
        // Replaces the entry for the same UUID, so a rejoin starts with empty violations.
        players.put(player.getUniqueId(), data);
        return data;
    }

    /**
     * Returns the player's data, or null when the player is not tracked.
     */
    public PlayerData get(Player player) {
        return players.get(player.getUniqueId());
    }

    public void remove(Player player) {
        players.remove(player.getUniqueId());
    }

    /**
     * A live view of every tracked player's data.
     */
    public Collection<PlayerData> getAll() {
        // Changes as players join and quit. Iterating over it does not throw while it is being
        // changed.
        return players.values();
    }

    /**
     * Forgets every player, on disable.
     */
    public void cleanup() {
        players.clear();
    }
}
