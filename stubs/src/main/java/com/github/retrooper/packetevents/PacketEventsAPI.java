package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * Stand-in (stubs/) for PacketEvents' API: its lifecycle, its listeners, and the player manager
 * through which the host hands packets in once init() has run.
 */
public class PacketEventsAPI {

    /** Delivers a packet to the listeners, as if it crossed the player's connection. */
    public final class PlayerManager {

        /** A packet the client sent to the server. */
        public void receivePacket(Object player, PacketWrapper wrapper) {
            if (initialized) eventManager.callEvent(new PacketReceiveEvent(player, wrapper));
        }

        /** A packet the server sends to the client. */
        public void sendPacket(Object player, PacketWrapper wrapper) {
            if (initialized) eventManager.callEvent(new PacketSendEvent(player, wrapper));
        }
    }

    private final EventManager eventManager = new EventManager();
    private final PlayerManager playerManager = new PlayerManager();
    private volatile boolean loaded;
    private volatile boolean initialized;

    public void load()      { loaded = true; }

    public void init() {
        if (!loaded) throw new IllegalStateException("PacketEvents was not loaded");
        initialized = true;
    }

    public void terminate() {
        initialized = false;
        eventManager.unregisterAllListeners();
    }

    public boolean isInitialized()          { return initialized; }
    public EventManager getEventManager()   { return eventManager; }
    public PlayerManager getPlayerManager() { return playerManager; }
}
