package org.bukkit.event;

/** Stand-in (stubs/) for org.bukkit.event.Listener: a holder of @EventHandler methods. */
public interface Listener {
}
