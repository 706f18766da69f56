package org.bukkit.event;

/** Stand-in (stubs/) for org.bukkit.event.Event: what PluginManager.callEvent delivers. */
public abstract class Event {
}
