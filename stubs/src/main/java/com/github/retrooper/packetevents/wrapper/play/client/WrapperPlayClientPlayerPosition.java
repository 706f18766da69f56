package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.util.Vector3d;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayClientPlayerPosition. */
public class WrapperPlayClientPlayerPosition extends WrapperPlayClientPlayerFlying {

    public WrapperPlayClientPlayerPosition(Vector3d position, boolean onGround) {
        super(PacketType.Play.Client.PLAYER_POSITION, position, 0f, 0f, onGround);
    }

    public WrapperPlayClientPlayerPosition(PacketReceiveEvent event) {
        super(event);
    }
}
