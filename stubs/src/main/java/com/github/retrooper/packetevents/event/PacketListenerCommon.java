package com.github.retrooper.packetevents.event;

/** Stand-in (stubs/) for PacketEvents' PacketListenerCommon: both directions, no-ops by default. */
public abstract class PacketListenerCommon {

    public void onPacketReceive(PacketReceiveEvent event) {}

    public void onPacketSend(PacketSendEvent event) {}
}
