/*
 * Flags an attack that comes right after a large horizontal jump between the last two entries of
 * positionHistory, when the player is then within reach of the target. Each entry is read as a
 * double array with x at index 0 and z at index 2. Nothing is written back to PlayerData.
 */
package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TPAuraCheck extends Check {

    public TPAuraCheck(VallaTec plugin) {
        super(plugin, "TPAura");
    }

    public void onAttack(PlayerData data, Entity target, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();

        if (player == null || !player.isOnline()) return;

        // Analizza la posizione precedente (da posizioni consecutive rapide)
        if (data.positionHistory.size() < 2) return;

        // Copying to an array lets the code take the last two elements in iteration order as the
        // previous and current positions.
        Object[] arr = data.positionHistory.toArray();
        double[] prev = (double[]) arr[arr.length - 2];
        double[] curr = (double[]) arr[arr.length - 1];

        // Only horizontal movement counts. For example, a move from x0 z0 to x3 z4 gives 5, which
        // is above the default 3.0.
        double movedDist = Math.sqrt(Math.pow(curr[0] - prev[0], 2) + Math.pow(curr[2] - prev[2], 2));

        plugin.getConfig().getDouble("TPAura.max-normal-move", 0.6);
        double minTeleport = plugin.getConfig().getDouble("TPAura.min-teleport-dist", 3.0);

        // Se la posizione è cambiata di più di minTeleport blocchi E si attacca subito dopo
        if (movedDist > minTeleport) {
            // This is a full 3D distance between the player's feet and the target's feet. The
            // default limit is 4.0 blocks.
            double distToTarget = player.getLocation().distance(target.getLocation());
            double maxReach = plugin.getConfig().getDouble("TPAura.max-reach", 4.0);
            if (distToTarget <= maxReach) {
                flag(data, String.format("teleport=%.1f blocks then attack at %.1f", movedDist, distToTarget));
            }
        }
    }
}
