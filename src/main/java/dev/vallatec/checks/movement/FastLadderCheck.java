/*
 * Flags climbing that rises faster than a configured per-move limit while the block at the
 * player's feet is a ladder or vine. Descents and level moves are ignored, and the check only runs
 * for enabled, non-bypassed, online players.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * FastLadder
 * Detects upward ladder / vine movement exceeding the configured limit
 * (default 0.13 blocks/tick).
 */
public class FastLadderCheck extends Check {

    public FastLadderCheck(VallaTec plugin) {
        super(plugin, "FastLadder");
    }

    public void onMove(PlayerData data, double fromY, double toY) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        Material feet = player.getLocation().getBlock().getType();
        if (feet != Material.LADDER && feet != Material.VINE) return;

        double dy = toY - fromY;
        if (dy <= 0) return; // only check upward

        double maxClimb = plugin.getConfig().getDouble("FastLadder.max-climb-per-tick", 0.13);
        // With the default limit of 0.13, a move from y=64.00 to 64.20 rises 0.20 and is flagged,
        // while one to 64.10 passes.
        if (dy > maxClimb) {
            flag(data, String.format("climbSpeed=%.3f max=%.3f", dy, maxClimb));
        }
    }
}
