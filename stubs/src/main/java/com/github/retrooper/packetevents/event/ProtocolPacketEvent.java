package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' ProtocolPacketEvent: one packet on a player's connection. */
public abstract class ProtocolPacketEvent {

    private final Object player;
    private final PacketWrapper packet;

    protected ProtocolPacketEvent(Object player, PacketWrapper packet) {
        this.player = player;
        this.packet = packet;
    }

    /** The Bukkit player of the connection. */
    public Object getPlayer()                { return player; }
    public PacketTypeCommon getPacketType()  { return packet.getPacketType(); }
    public PacketWrapper getLastUsedWrapper() { return packet; }
}
