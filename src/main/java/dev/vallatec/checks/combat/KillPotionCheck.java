/*
 * Flags a harming-potion throw that comes too soon after the player's last attack, or too soon
 * after the previous harming-potion throw. Both thresholds come from config. lastHarmPotionMs is
 * updated on every call that passes the gates, flagged or not, so each throw is timed against the
 * one before it. lastAttackTime is only read here.
 */
package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class KillPotionCheck extends Check {

    public KillPotionCheck(VallaTec plugin) {
        super(plugin, "KillPotion");
    }

    public void onHarmPotionThrow(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        // 1. Lancio di harm potion subito dopo un attacco
        long attackGap = nowMs - data.lastAttackTime;
        long minGap = plugin.getConfig().getLong("KillPotion.min-gap-from-attack-ms", 200);
        // A zero lastAttackTime means no attack has been recorded yet. For example, an attack at
        // 5000 and a throw at 5150 give 150, which is below the default 200.
        if (data.lastAttackTime > 0 && attackGap < minGap) {
            flag(data, String.format("harm potion %dms after attack (min %dms)", attackGap, minGap));
        }

        // 2. Lancio harm potion troppo frequente
        long minInterval = plugin.getConfig().getLong("KillPotion.min-throw-interval-ms", 300);
        // The same zero guard skips the first throw. For example, throws at 8000 and 8250 give
        // 250, which is below the default 300.
        if (data.lastHarmPotionMs > 0 && (nowMs - data.lastHarmPotionMs) < minInterval) {
            flag(data, String.format("harm potion interval=%dms (min %dms)", nowMs - data.lastHarmPotionMs, minInterval));
        }

        data.lastHarmPotionMs = nowMs;
    }
}
