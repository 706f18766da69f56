package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** Stand-in (stubs/) for org.bukkit.entity.HumanEntity: who clicks in an inventory. */
public class HumanEntity extends LivingEntity {

    protected HumanEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
    }
}
