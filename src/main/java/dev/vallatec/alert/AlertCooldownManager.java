/*
 * Keeps the last alert time for each player and check pair under a key made of the UUID, a colon
 * and the check name. shouldAlert lets an alert through and records the time, or refuses it while
 * the cooldown is still running, and remove clears all of one player's keys.
 */
package dev.vallatec.alert;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Limits alert spam: at most one alert per player per check per cooldown window.
 */
public class AlertCooldownManager {

    private final Map<String, Long> lastAlert = new ConcurrentHashMap<>();
    private final long cooldownMs;

    public AlertCooldownManager(long cooldownSeconds) {
        // Seconds are turned into milliseconds, e.g. 3 becomes 3000; 0 lets every alert through.
        this.cooldownMs = cooldownSeconds * 1000L;
    }

    public boolean shouldAlert(UUID uuid, String checkName) {
        String key = uuid.toString() + ":" + checkName;
        long now = System.currentTimeMillis();
        Long last = lastAlert.get(key);
        // A refused alert does not update the time, so the window counts from the last allowed
        // alert: with 3000 ms, an alert at 1000 blocks one at 3500 but allows one at 4000.
        if (last != null && now - last < cooldownMs) return false;
        lastAlert.put(key, now);
        return true;
    }

    public void remove(UUID uuid) {
        String prefix = uuid.toString() + ":";
        // The prefix ends with the colon, so only keys for exactly this UUID are removed.
        lastAlert.keySet().removeIf(k -> k.startsWith(prefix));
    }
}
