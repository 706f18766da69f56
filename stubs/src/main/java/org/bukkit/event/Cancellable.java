package org.bukkit.event;

/** Stand-in (stubs/) for org.bukkit.event.Cancellable. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
