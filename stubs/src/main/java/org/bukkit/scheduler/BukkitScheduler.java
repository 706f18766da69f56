package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in (stubs/) for org.bukkit.scheduler.BukkitScheduler: tasks due on later ticks, which the
 * host runs by calling tick(), and async tasks on a thread of their own, apart from the tick.
 */
public class BukkitScheduler {

    private static final class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(JavaPlugin plugin, Runnable runnable, long due, long period) {
            this.plugin   = plugin;
            this.runnable = runnable;
            this.due      = due;
            this.period   = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Server async");
        thread.setDaemon(true);
        return thread;
    });
    private int currentTick;

    /** Runs the task on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 1, 0);
    }

    /** Runs the task after delay ticks (at least one), then every period ticks when period > 0. */
    public synchronized void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(delay, 1), period));
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // Async tasks share one thread and run in turn; Bukkit runs them in parallel.
        async.execute(task);
    }

    public synchronized void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    public synchronized int getCurrentTick() { return currentTick; }

    // ── Host ──────────────────────────────────────────────────────────

    /** Advances one tick and runs every task due by then, in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.due > currentTick) continue;
                due.add(t);
                if (t.period > 0) t.due += t.period;
                else tasks.remove(t);
            }
        }
        for (Task t : due) {
            // An Error escapes and ends the tick; Bukkit logs any Throwable from a task.
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                t.plugin.getServer().print("Task for " + t.plugin.getName() + " generated an exception: " + e);
                e.printStackTrace();
            }
        }
    }

    /** Waits until every async task handed in so far has run. */
    public void awaitAsync() {
        try {
            async.submit(() -> {}).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
