package org.bukkit.entity;

/** Stand-in (stubs/) for org.bukkit.entity.Projectile: an entity with the one who shot it. */
public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(EntityType type, Entity shooter) {
        // A null shooter throws here; Bukkit allows projectiles without one.
        super(type, shooter.getLocation());
        this.shooter = shooter;
    }

    public Entity getShooter() { return shooter; }
}
