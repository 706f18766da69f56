package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.util.Vector3d;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayClientPlayerPositionAndRotation. */
public class WrapperPlayClientPlayerPositionAndRotation extends WrapperPlayClientPlayerFlying {

    public WrapperPlayClientPlayerPositionAndRotation(Vector3d position, float yaw, float pitch, boolean onGround) {
        super(PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION, position, yaw, pitch, onGround);
    }

    public WrapperPlayClientPlayerPositionAndRotation(PacketReceiveEvent event) {
        super(event);
    }
}
