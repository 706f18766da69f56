/*
 * Flags an attack when the straight-line distance from the player's eyes to the target's vertical
 * midpoint exceeds the configured maximum plus a buffer. It keeps no state between calls.
 */
package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ReachExtendedCheck extends Check {

    public ReachExtendedCheck(VallaTec plugin) {
        super(plugin, "Reach");
    }

    public void onAttack(PlayerData data, Entity target) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();

        if (player == null || !player.isOnline()) return;

        double maxReach = plugin.getConfig().getDouble("Reach.max-distance", 3.2);
        // The buffer is added to the maximum, so the defaults allow up to 3.7 blocks.
        double buffer = plugin.getConfig().getDouble("Reach.ping-buffer", 0.5);

        // Usiamo la distanza dagli occhi al centro dell'entità
        double dist = player.getEyeLocation().distance(target.getLocation().add(0, target.getHeight() / 2, 0));

        // For example, a distance of 3.8 is flagged and 3.6 passes. The message shows the maximum
        // without the buffer.
        if (dist > maxReach + buffer) {
            flag(data, String.format("dist=%.2f max=%.1f", dist, maxReach));
        }
    }
}
