package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in (stubs/) for org.bukkit.entity.Entity: an id, a UUID, a place in a world. */
public class Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int entityId = NEXT_ID.incrementAndGet();
    private final UUID uuid;
    private final EntityType type;
    private volatile Location location;
    private volatile boolean onGround = true;
    private volatile float fallDistance;

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.type     = type;
        this.location = location;
        this.uuid     = uuid;
    }

    public int getEntityId()       { return entityId; }
    public UUID getUniqueId()      { return uuid; }
    public EntityType getType()    { return type; }
    public World getWorld()        { return location.getWorld(); }
    public double getHeight()      { return type.getHeight(); }
    public boolean isOnGround()    { return onGround; }
    public float getFallDistance() { return fallDistance; }

    /** A copy: changing it moves nothing. */
    public Location getLocation()  { return location.clone(); }

    public boolean isInWater() {
        return location.getBlock().getType() == Material.WATER;
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /** The other entities of this world within the box x, y, z blocks around this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            // Compares location points only, not hitboxes as Bukkit does, so a tall entity whose
            // feet are just out of range is left out.
            if (e != this && Math.abs(e.location.getX() - location.getX()) <= x
                    && Math.abs(e.location.getY() - location.getY()) <= y
                    && Math.abs(e.location.getZ() - location.getZ()) <= z) {
                nearby.add(e);
            }
        }
        return nearby;
    }

    // ── Host ──────────────────────────────────────────────────────────

    /** The ground state the client last reported. */
    public void setOnGround(boolean onGround)        { this.onGround = onGround; }
    public void setFallDistance(float fallDistance)  { this.fallDistance = fallDistance; }
}
