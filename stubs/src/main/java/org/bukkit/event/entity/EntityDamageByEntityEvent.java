package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in (stubs/) for org.bukkit.event.entity.EntityDamageByEntityEvent: a hit by another entity. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause) {
        super(damagee, cause);
        this.damager = damager;
    }

    public Entity getDamager() { return damager; }
}
