package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayClientPlayerRotation. */
public class WrapperPlayClientPlayerRotation extends WrapperPlayClientPlayerFlying {

    public WrapperPlayClientPlayerRotation(float yaw, float pitch, boolean onGround) {
        super(PacketType.Play.Client.PLAYER_ROTATION, null, yaw, pitch, onGround);
    }

    public WrapperPlayClientPlayerRotation(PacketReceiveEvent event) {
        super(event);
    }
}
