package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/** Stand-in (stubs/) for PacketEvents' WrapperPlayClientInteractEntity: a click on an entity. */
public class WrapperPlayClientInteractEntity extends PacketWrapper {

    public enum InteractAction { INTERACT, ATTACK, INTERACT_AT }

    private final int entityId;
    private final InteractAction action;

    public WrapperPlayClientInteractEntity(int entityId, InteractAction action) {
        super(PacketType.Play.Client.INTERACT_ENTITY);
        this.entityId = entityId;
        this.action   = action;
    }

    /** Reads the interact packet of the event. */
    public WrapperPlayClientInteractEntity(PacketReceiveEvent event) {
        // Copies the event's own wrapper, throwing ClassCastException for any other wrapper type;
        // the library decodes packet bytes instead.
        this(((WrapperPlayClientInteractEntity) event.getLastUsedWrapper()).entityId,
             ((WrapperPlayClientInteractEntity) event.getLastUsedWrapper()).action);
    }

    public int getEntityId()            { return entityId; }
    public InteractAction getAction()   { return action; }
}
