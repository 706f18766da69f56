package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * Detects combat bots — clients using very consistent timing between attacks
 * to simulate a player hitting the target with near-perfect regularity.
 *
 * <p>Human players have natural variance in their attack intervals.
 * Bots tend to have artificially tight interval distributions
 * (standard deviation very low between consecutive attacks).
 */
public class FightBotCheck extends Check {

    public FightBotCheck(VallaTec plugin) {
        super(plugin, "FightBot");
    }

    /**
     * Called on every attack event.
     *
     * @param data  attacker data
     * @param nowMs current server time in ms
     */
    public void onAttack(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;

        // First attack only sets the reference time
        if (data.lastFightBotAttackMs <= 0) {
            data.lastFightBotAttackMs = nowMs;
            return;
        }

        long elapsed = nowMs - data.lastFightBotAttackMs;
        data.lastFightBotAttackMs = nowMs;
        // Keeps the 20 most recent intervals; analysis starts at 10.
        data.attackIntervals.addLast(elapsed);
        while (data.attackIntervals.size() > 20) data.attackIntervals.pollFirst();

        if (data.attackIntervals.size() < 10) return;

        double mean = 0;
        for (long v : data.attackIntervals) mean += v;
        mean /= data.attackIntervals.size();

        double variance = 0;
        for (long v : data.attackIntervals) variance += (v - mean) * (v - mean);
        // Population standard deviation in ms over the kept intervals.
        double stdDev = Math.sqrt(variance / data.attackIntervals.size());

        double maxStdDev = plugin.getConfig().getDouble("FightBot.max-interval-stddev", 20.0);

        // Mean under 800 ms means faster than about 1.25 attacks per second; both conditions must
        // hold.
        if (stdDev < maxStdDev && mean < 800) {
            // Very consistent + very fast = bot
            flag(data, String.format("interval=%.0fms stddev=%.1fms", mean, stdDev));
        }
    }
}
