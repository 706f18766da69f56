/*
 * Flags eating that starts soon after the player's last attack, or soon after the previous eat,
 * with thresholds from config. lastEatMs is updated on every call that passes the gates.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;

public class AutoEatCheck extends Check {

    public AutoEatCheck(VallaTec plugin) {
        super(plugin, "AutoEat");
    }

    public void onEat(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();

        // A null player ends the call without updating lastEatMs.
        if (player == null) return;

        // Mangiare immediatamente dopo un attacco
        long attackGap = nowMs - data.lastAttackTime;
        long minGapMs = plugin.getConfig().getLong("AutoEat.min-gap-from-attack-ms", 400);
        // A zero lastAttackTime means no attack has been recorded. For example, an attack at 2000
        // and eating at 2300 give 300, which is below the default 400.
        if (data.lastAttackTime > 0 && attackGap < minGapMs) {
            flag(data, String.format("ate %dms after attacking (min %dms)", attackGap, minGapMs));
        }

        // Intervallo tra un mangiare e il successivo
        long minEatInterval = plugin.getConfig().getLong("AutoEat.min-eat-interval-ms", 1500);
        // For example, eats at 10000 and 11000 give 1000, which is below the default 1500. The
        // first eat is skipped while lastEatMs is zero.
        if (data.lastEatMs > 0 && (nowMs - data.lastEatMs) < minEatInterval) {
            flag(data, String.format("eatInterval=%dms (min %dms)", nowMs - data.lastEatMs, minEatInterval));
        }

        data.lastEatMs = nowMs;
    }
}
