package org.bukkit.event;

/** Stand-in (stubs/) for org.bukkit.event.EventPriority, in the order handlers are called. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
