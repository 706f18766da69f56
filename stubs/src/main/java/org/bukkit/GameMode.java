package org.bukkit;

/** Stand-in (stubs/) for org.bukkit.GameMode. */
public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
