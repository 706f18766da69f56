package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in (stubs/) for org.bukkit.plugin.PluginManager: enables and disables plugins, and
 * delivers events to @EventHandler methods by priority.
 */
public class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Set<String> enabled = ConcurrentHashMap.newKeySet();

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
        // Marked enabled only after onEnable returns, so isPluginEnabled gives false during
        // onEnable, whereas Bukkit marks the plugin enabled before calling it.
        enabled.add(plugin.getName());
    }

    /** Calls onDisable, then drops the plugin's handlers and tasks. */
    public void disablePlugin(JavaPlugin plugin) {
        enabled.remove(plugin.getName());
        plugin.onDisable();
        handlers.removeIf(h -> h.plugin() == plugin);
        plugin.getServer().getScheduler().cancelTasks(plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        List<Handler> all = new ArrayList<>(handlers);
        // getMethods finds only public methods, so a non-public @EventHandler is never registered
        // here, while Bukkit also scans declared methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                all.add(new Handler(plugin, listener, method, info));
            }
        }
        all.sort(Comparator.comparing(h -> h.info().priority()));
        handlers.clear();
        handlers.addAll(all);
    }

    /**
     * Calls every handler whose parameter takes this event, lowest priority first; once the event
     * is cancelled, handlers marked ignoreCancelled are skipped. A handler's exception is logged.
     */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName() + ": " + cause);
                cause.printStackTrace();
            }
        }
    }
}
