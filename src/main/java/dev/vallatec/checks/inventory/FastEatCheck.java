/*
 * Times eating from start to finish. onStartEat stores eatStartMs, and onFinishEat flags a finish
 * that comes sooner than the minimum, then clears the start.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class FastEatCheck extends Check {

    public FastEatCheck(VallaTec plugin) {
        super(plugin, "FastEat");
    }

    public void onStartEat(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        // The start is stored even for bypassed players.
        data.eatStartMs = nowMs;
    }

    public void onFinishEat(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        // A finish with no recorded start is ignored.
        if (data.eatStartMs <= 0) return;

        long elapsed = nowMs - data.eatStartMs;
        long minEatMs = plugin.getConfig().getLong("FastEat.min-eat-ms", 1400);

        // For example, a start at 0 and a finish at 1200 give 1200, which is below the default
        // 1400.
        if (elapsed < minEatMs) {
            flag(data, String.format("ate in %dms (min %dms)", elapsed, minEatMs));
        }

        // Clearing the start means a second finish without a new start is ignored.
        data.eatStartMs = 0;
    }
}
