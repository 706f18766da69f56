package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayClientPlayerFlying: a client movement packet. */
public class WrapperPlayClientPlayerFlying extends PacketWrapper {

    private final Vector3d position;
    private final float yaw, pitch;
    private final boolean onGround;

    protected WrapperPlayClientPlayerFlying(PacketTypeCommon type, Vector3d position,
                                            float yaw, float pitch, boolean onGround) {
        super(type);
        this.position = position;
        this.yaw      = yaw;
        this.pitch    = pitch;
        this.onGround = onGround;
    }

    /** Reads the movement packet of the event. */
    protected WrapperPlayClientPlayerFlying(PacketReceiveEvent event) {
        // Copies the fields of the event's last used wrapper instead of reading the packet's bytes
        // as PacketEvents does; any other wrapper there fails the cast.
        this((WrapperPlayClientPlayerFlying) event.getLastUsedWrapper());
    }

    private WrapperPlayClientPlayerFlying(WrapperPlayClientPlayerFlying packet) {
        this(packet.getPacketType(), packet.position, packet.yaw, packet.pitch, packet.onGround);
    }

    public Vector3d getPosition() { return position; }
    public float getYaw()         { return yaw; }
    public float getPitch()       { return pitch; }
    public boolean isOnGround()   { return onGround; }
}
