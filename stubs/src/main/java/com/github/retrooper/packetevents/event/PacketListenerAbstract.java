package com.github.retrooper.packetevents.event;

/** Stand-in (stubs/) for PacketEvents' PacketListenerAbstract. */
public abstract class PacketListenerAbstract extends PacketListenerCommon {
}
