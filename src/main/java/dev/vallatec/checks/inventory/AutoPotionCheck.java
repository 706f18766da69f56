/*
 * Flags potion throws that follow the previous throw by less than the configured interval.
 * lastPotionThrowMs is updated on every call that passes the gates.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class AutoPotionCheck extends Check {

    public AutoPotionCheck(VallaTec plugin) {
        super(plugin, "AutoPotion");
    }

    public void onPotionThrow(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        // Lanci troppo ravvicinati (fastpot)
        long minInterval = plugin.getConfig().getLong("AutoPotion.min-throw-interval-ms", 200);
        // For example, throws at 4000 and 4150 give 150, which is below the default 200. The first
        // throw is skipped while the field is zero.
        if (data.lastPotionThrowMs > 0 && (nowMs - data.lastPotionThrowMs) < minInterval) {
            flag(data, String.format("throwInterval=%dms (min %dms)", nowMs - data.lastPotionThrowMs, minInterval));
        }

        data.lastPotionThrowMs = nowMs;
    }
}
