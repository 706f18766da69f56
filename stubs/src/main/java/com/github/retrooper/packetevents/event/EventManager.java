/*
 * Calls listeners in registration order; PacketEvents itself orders them by priority.
 */
package com.github.retrooper.packetevents.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in (stubs/) for PacketEvents' EventManager: the packet listeners and their calls. */
public class EventManager {

    private final List<PacketListenerCommon> listeners = new CopyOnWriteArrayList<>();

    public void registerListeners(PacketListenerCommon... added) { listeners.addAll(List.of(added)); }
    public void unregisterAllListeners()                         { listeners.clear(); }

    public void callEvent(ProtocolPacketEvent event) {
        for (PacketListenerCommon listener : listeners) {
            if (event instanceof PacketReceiveEvent receive) listener.onPacketReceive(receive);
            else listener.onPacketSend((PacketSendEvent) event);
        }
    }
}
