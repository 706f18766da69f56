/*
 * Flags horizontal movement above a configured speed while the block at the player's current
 * location is cobweb. The move's start and end X/Z come from the caller, and vertical motion is
 * not measured.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * NoWeb
 * Detects players moving faster than allowed inside cobwebs
 * (default limit 0.04 blocks/tick horizontally).
 */
public class NoWebCheck extends Check {

    public NoWebCheck(VallaTec plugin) {
        super(plugin, "NoWeb");
    }

    public void onMove(PlayerData data, double fromX, double fromZ, double toX, double toZ) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // Check if player is in a cobweb
        if (player.getLocation().getBlock().getType() != Material.COBWEB) return;

        double dx    = toX - fromX;
        double dz    = toZ - fromZ;
        // This is the horizontal distance of the move. For example, dx 0.03 and dz 0.04 give 0.05,
        // which is over the default 0.04 limit and is flagged.
        double speed = Math.sqrt(dx * dx + dz * dz);

        double maxSpeed = plugin.getConfig().getDouble("NoWeb.max-speed", 0.04);
        if (speed > maxSpeed) {
            flag(data, String.format("speed=%.3f in cobweb (max %.3f)", speed, maxSpeed));
        }
    }
}
