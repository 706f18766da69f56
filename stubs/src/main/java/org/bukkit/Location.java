package org.bukkit;

import org.bukkit.block.Block;

/** Stand-in (stubs/) for org.bukkit.Location: a mutable point in a world, with a facing. */
public class Location implements Cloneable {

    private final World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0f, 0f);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld()  { return world; }
    public double getX()     { return x; }
    public double getY()     { return y; }
    public double getZ()     { return z; }
    public float getYaw()    { return yaw; }
    public float getPitch()  { return pitch; }
    public int getBlockX()   { return (int) Math.floor(x); }
    public int getBlockY()   { return (int) Math.floor(y); }
    public int getBlockZ()   { return (int) Math.floor(z); }

    /** The block this location lies in. */
    public Block getBlock()  { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    /** Moves this location and returns it, as Bukkit does. */
    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location subtract(double dx, double dy, double dz) {
        return add(-dx, -dy, -dz);
    }

    /**
     * Ignores the worlds, unlike Bukkit, which throws IllegalArgumentException when the other
     * location is in a different or null world.
     */
    public double distance(Location other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
