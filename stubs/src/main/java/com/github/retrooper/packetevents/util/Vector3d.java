package com.github.retrooper.packetevents.util;

/** Stand-in (stubs/) for PacketEvents' Vector3d. */
public class Vector3d {

    /**
     * Private here; the library's Vector3d exposes x, y and z as public fields.
     */
    private final double x, y, z;

    public Vector3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
