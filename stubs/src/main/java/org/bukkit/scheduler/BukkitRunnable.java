package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in (stubs/) for org.bukkit.scheduler.BukkitRunnable: a task that schedules itself. */
public abstract class BukkitRunnable implements Runnable {

    /**
     * No check against scheduling twice, unlike Bukkit, which throws IllegalStateException.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this);
    }
}
