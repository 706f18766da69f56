package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in (stubs/) for org.bukkit.block.Block: a view of one position in a world. */
public class Block {

    /**
     * No equals is defined, so two Block views of one position compare unequal, unlike Bukkit's
     * blocks.
     */
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld()            { return world; }
    public Material getType()          { return world.getType(x, y, z); }
    public void setType(Material type) { world.setType(x, y, z, type); }
    public Location getLocation()      { return new Location(world, x, y, z); }
}
