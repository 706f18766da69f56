package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' PacketReceiveEvent. */
public class PacketReceiveEvent extends ProtocolPacketEvent {

    /**
     * Holds a prebuilt wrapper; the library's event carries raw packet bytes.
     */
    public PacketReceiveEvent(Object player, PacketWrapper packet) {
        super(player, packet);
    }
}
