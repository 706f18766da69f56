package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' PacketSendEvent. */
public class PacketSendEvent extends ProtocolPacketEvent {

    /**
     * Holds a prebuilt wrapper; the library's event carries raw packet bytes.
     */
    public PacketSendEvent(Object player, PacketWrapper packet) {
        super(player, packet);
    }
}
