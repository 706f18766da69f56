/*
 * Measures the delay from the moment the crosshair landed on a target to the attack. A single
 * reaction under the minimum is flagged. Valid reactions also feed a rolling window in
 * reactionTimeSamples, and a window with a small spread and a low mean is flagged. A reaction that
 * fails the minimum returns before it is added, so the window holds only reactions at or above the
 * minimum.
 */
package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import java.util.Deque;

public class TriggerbotCheck extends Check {

    public TriggerbotCheck(VallaTec plugin) {
        super(plugin, "Triggerbot");
    }

    public void onAttack(PlayerData data, long crosshairOnMs, long attackMs) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;
        // A non-positive crosshair time means there is no timestamp, so nothing is measured or
        // stored.
        if (crosshairOnMs <= 0) return; // dati non disponibili

        long reactionMs = attackMs - crosshairOnMs;

        // Reazione fuori intervallo (può succedere con lag): ignorata
        if (reactionMs < 0 || reactionMs > 2000) return;

        long minReaction = plugin.getConfig().getLong("Triggerbot.min-reaction-ms", 50);
        if (reactionMs < minReaction) {
            flag(data, String.format("reaction=%dms (min %dms)", reactionMs, minReaction));
            return;
        }

        // Media mobile della reazione
        int sampleSize = plugin.getConfig().getInt("Triggerbot.sample-size", 30);
        Deque<Long> samples = data.reactionTimeSamples;
        // The new sample goes at the tail, then the oldest ones are trimmed from the head until
        // the size is at most sample-size.
        samples.addLast(reactionMs);
        while (samples.size() > sampleSize) samples.pollFirst();

        // At least 10 samples are needed before the spread is judged.
        if (samples.size() < 10) return;

        double mean = 0;
        for (long v : samples) mean += v;
        mean /= samples.size();

        double variance = 0;
        for (long v : samples) variance += (v - mean) * (v - mean);
        // This is the population standard deviation, dividing by n. For example, samples spread
        // evenly between 110 and 130 give a mean of about 120 and a deviation of about 6, which is
        // flagged.
        double stdDev = Math.sqrt(variance / samples.size());

        // STDDEV troppo bassa = riflessi non umani
        if (stdDev < 15 && mean < 200) {
            flag(data, String.format("consistent reaction=%.1fms stddev=%.1fms", mean, stdDev));
        }
    }
}
