package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Detects spoofed critical hits.
 *
 * <p>The detection logic lives in the caller; this class only flags once
 * a violation has been determined.
 */
public class CriticalsCheck extends Check {

    public CriticalsCheck(VallaTec plugin) {
        super(plugin, "Criticals");
    }

    /**
     * Called when a critical-hit state mismatch is detected.
     *
     * @param data the attacking player's data
     */
    public void onCritical(PlayerData data) {
        if (!isEnabled()) return;
        // Uses the full isBypassed lookup rather than the cached flag used by other combat checks.
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // The caller decides the hit was a violation; this only applies enable, bypass and online
        // gates.
        flag(data, "confirmed critical hit detected");
    }
}
