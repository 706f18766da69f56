package com.github.retrooper.packetevents.wrapper;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;

/**
 * Stand-in (stubs/) for PacketEvents' PacketWrapper: a packet of a type, with its fields kept in
 * the wrapper that built it; a wrapper built from an event reads the fields of that packet.
 */
public class PacketWrapper {

    private final PacketTypeCommon packetType;

    public PacketWrapper(PacketTypeCommon packetType) {
        this.packetType = packetType;
    }

    public PacketTypeCommon getPacketType() { return packetType; }
}
