package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/** Stand-in (stubs/) for org.bukkit.event.entity.EntityResurrectEvent: a totem saves an entity. */
public class EntityResurrectEvent extends Event {

    private final LivingEntity entity;

    /**
     * Cannot be cancelled here, unlike Bukkit's.
     */
    public EntityResurrectEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }
}
