/*
 * Counts sneak toggles per player in fixed windows and flags every toggle past the configured
 * maximum within the current window.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * SneakSpam
 * Detects rapid sneak toggling within a one-second window.
 */
public class SneakSpamCheck extends Check {

    public SneakSpamCheck(VallaTec plugin) {
        super(plugin, "SneakSpam");
    }

    public void onSneakToggle(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        // Reset window every second
        if (nowMs - data.sneakWindowStart > 1000) {
            data.sneakWindowStart     = nowMs;
            data.sneakTogglesThisSecond = 0;
        }

        data.sneakTogglesThisSecond++;

        int max = plugin.getConfig().getInt("SneakSpam.max-toggles-per-second", 8);
        if (data.sneakTogglesThisSecond > max) {
            flag(data, String.format("sneakToggles=%d/s (max %d)",
                data.sneakTogglesThisSecond, max));
        }
    }
}
