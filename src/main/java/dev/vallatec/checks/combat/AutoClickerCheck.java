package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import java.util.Deque;

/**
 * Detects auto-clickers via CPS and click-interval standard deviation.
 *
 * <p>All state is stored in {@link PlayerData}.
 */
public class AutoClickerCheck extends Check {

    public AutoClickerCheck(VallaTec plugin) {
        super(plugin, "AutoClicker");
    }

    /**
     * Called on every player attack event.
     *
     * @param data  the attacker's data
     * @param nowNs current server time in nanoseconds
     */
    public void onAttack(PlayerData data, long nowNs) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;

        int sampleSize = plugin.getConfig().getInt("AutoClicker.sample-size", 40);
        int maxCps     = plugin.getConfig().getInt("AutoClicker.max-cps", 20);
        double minVariance = plugin.getConfig().getDouble("AutoClicker.min-variance", 2.0);

        Deque<Long> stamps = data.clickTimestamps;
        // Keeps at most sample-size stamps; the oldest is dropped first.
        stamps.addLast(nowNs);
        while (stamps.size() > sampleSize) stamps.pollFirst();

        // Need at least 10 samples for a meaningful analysis
        if (stamps.size() < 10) return;

        // Equal timestamps give a zero window and would divide by zero below.
        long windowNs = stamps.peekLast() - stamps.peekFirst();
        if (windowNs <= 0) return;

        // N stamps span N-1 intervals, e.g. 11 stamps over 0.5 s give 20 CPS.
        double cps = (stamps.size() - 1) * 1_000_000_000.0 / windowNs;

        // Flag: exceeding maximum CPS
        if (cps > maxCps) {
            // Returns so the same burst is not flagged twice for CPS and variance.
            flag(data, String.format("CPS: %.1f (max %d)", cps, maxCps));
            return;
        }

        // Flag: inhumanly low standard deviation (robotic clicking)
        Long[] arr = stamps.toArray(new Long[0]);
        double[] intervals = new double[arr.length - 1];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = (arr[i + 1] - arr[i]) / 1_000_000.0; // ns→ms
        }

        double mean = 0;
        for (double v : intervals) mean += v;
        mean /= intervals.length;

        double variance = 0;
        for (double v : intervals) variance += (v - mean) * (v - mean);
        // Population variance (divided by N, not N-1), in milliseconds squared before the square
        // root.
        variance /= intervals.length;
        double stdDev = Math.sqrt(variance);

        // Above 8 CPS only, so slow deliberate clicking is never judged on regularity.
        if (cps > 8 && stdDev < minVariance) {
            flag(data, String.format("CPS: %.1f StdDev: %.2f ms (min %.1f)",
                    cps, stdDev, minVariance));
        }
    }
}
