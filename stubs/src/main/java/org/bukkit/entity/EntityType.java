package org.bukkit.entity;

/** Stand-in (stubs/) for org.bukkit.entity.EntityType, with each type's height in blocks. */
public enum EntityType {
    PLAYER(1.8, true), ZOMBIE(1.95, true), POTION(0.25, false);

    private final double height;
    private final boolean alive;

    EntityType(double height, boolean alive) {
        this.height = height;
        this.alive  = alive;
    }

    public double getHeight() { return height; }
    public boolean isAlive()  { return alive; }
}
