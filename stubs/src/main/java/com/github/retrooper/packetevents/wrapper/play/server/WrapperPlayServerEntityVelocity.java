package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayServerEntityVelocity: an entity's new velocity. */
public class WrapperPlayServerEntityVelocity extends PacketWrapper {

    private final int entityId;
    private final Vector3d velocity;

    public WrapperPlayServerEntityVelocity(int entityId, Vector3d velocity) {
        super(PacketType.Play.Server.ENTITY_VELOCITY);
        this.entityId = entityId;
        this.velocity = velocity;
    }

    /** Reads the velocity packet of the event. */
    public WrapperPlayServerEntityVelocity(PacketSendEvent event) {
        // Copies the event's last used wrapper instead of reading the packet's bytes as
        // PacketEvents does; any other wrapper type there fails the cast.
        this(((WrapperPlayServerEntityVelocity) event.getLastUsedWrapper()).entityId,
             ((WrapperPlayServerEntityVelocity) event.getLastUsedWrapper()).velocity);
    }

    public int getEntityId()      { return entityId; }
    public Vector3d getVelocity() { return velocity; }
}
