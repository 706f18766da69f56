package org.bukkit.block;

/** Stand-in (stubs/) for org.bukkit.block.BlockFace. */
public enum BlockFace { NORTH, EAST, SOUTH, WEST, UP, DOWN }
