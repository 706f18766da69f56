package org.geysermc.floodgate.api;

import java.util.UUID;

import org.bukkit.Bukkit;

/** Stand-in (stubs/) for the Floodgate API: answers from the players the host connected as Bedrock clients. */
public final class FloodgateApi {

    private static final FloodgateApi INSTANCE = new FloodgateApi();

    private FloodgateApi() {}

    public static FloodgateApi getInstance() { return INSTANCE; }

    public boolean isFloodgatePlayer(UUID uuid) {
        return Bukkit.getServer().isFloodgatePlayer(uuid);
    }
}
