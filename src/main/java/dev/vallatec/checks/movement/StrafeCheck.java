package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * Strafe
 * Sliding window yaw delta consistency analysis.
 * KillAura in "orbit" mode produces suspiciously consistent yaw deltas during combat.
 * Uses standard deviation of yaw deltas — too low variance = bot.
 */
public class StrafeCheck extends Check {

    public StrafeCheck(VallaTec plugin) {
        super(plugin, "Strafe");
    }

    public void onRotationUpdate(PlayerData data, float newYaw) {
        if (!isEnabled())        return;
        if (data.isBypassedCache) return;

        // Uses the absolute turn folded to [0, 180], so turning direction is ignored.
        float delta = Math.abs(newYaw - data.lastYaw);
        if (delta > 180) delta = 360 - delta;
        // Turns below 0.01 degrees are not sampled.
        if (delta < 0.01f) return;

        // Caps the window at the 40 most recent deltas.
        if (data.yawDeltas.size() >= 40) data.yawDeltas.pollFirst();
        data.yawDeltas.addLast(delta);

        if (data.yawDeltas.size() < 20) return;

        long nowMs = System.currentTimeMillis();
        // Only analysed within 3 seconds of the last attack.
        if (nowMs - data.lastAttackTime > 3000) return;

        double mean = 0;
        for (float d : data.yawDeltas) mean += d;
        mean /= data.yawDeltas.size();

        double variance = 0;
        for (float d : data.yawDeltas) variance += (d - mean) * (d - mean);
        variance /= data.yawDeltas.size();
        double stdDev = Math.sqrt(variance);

        double threshold = plugin.getConfig().getDouble("Strafe.orbit-consistency-threshold", 0.95);

        // Only flag if the mean yaw delta is non-trivial AND the variation is too low (suspiciously perfect)
        if (mean > 0.5) {
            double cv = stdDev / mean; // Coefficient of variation
            // Example: mean 4, stdDev 0.1 gives cv 0.025 and consistency 0.975, above the default
            // threshold of 0.95.
            double consistency = 1.0 - Math.min(cv, 1.0);

            if (consistency >= threshold) {
                flag(data, String.format("orbitCV=%.3f consistency=%.2f", cv, consistency));
            }
        }
    }
}
