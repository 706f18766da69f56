package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * BlinkCheck
 * Detects packet holding clients that batch position updates and send them
 * in a burst, causing the player to teleport-lerp across large distances.
 */
public class BlinkCheck extends Check {

    public BlinkCheck(VallaTec plugin) {
        super(plugin, "Blink");
    }

    public void onPositionReceived(PlayerData data, double x, double y, double z, long nowMs) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;
        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // A timestamp of zero or less means no earlier position; the first packet only seeds the
        // baseline.
        if (data.lastPositionMs <= 0) {
            data.lastPositionMs    = nowMs;
            data.lastReceivedX     = x;
            data.lastReceivedZ     = z;
            return;
        }

        long   timeSinceLast  = nowMs - data.lastPositionMs;
        double dx = x - data.lastReceivedX;
        double dz = z - data.lastReceivedZ;
        double dist = Math.sqrt(dx * dx + dz * dz);

        long   maxGapMs  = plugin.getConfig().getLong("Blink.max-gap-ms", 2000);
        double maxJump   = plugin.getConfig().getDouble("Blink.max-jump-blocks", 5.0);

        // Both conditions must hold: a long pause with a short move, or a long move after a short
        // pause, does not flag.
        if (timeSinceLast > maxGapMs && dist > maxJump) {
            // Player sent nothing for longer than the allowed gap, then jumped too far — blink
            flag(data, String.format("gap=%dms jump=%.1f blocks", timeSinceLast, dist));
        }

        // The baseline advances on every packet, flagged or not, so each gap is measured from the
        // previous packet.
        data.lastPositionMs = nowMs;
        data.lastReceivedX  = x;
        data.lastReceivedZ  = z;
    }
}
