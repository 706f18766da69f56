package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Parkour (AutoJump assist)
 * Detects excessive autojumping at block edges.
 * Tracks jump count when near a cliff edge — too many consecutive jumps = cheat.
 */
public class ParkourCheck extends Check {

    public ParkourCheck(VallaTec plugin) {
        super(plugin, "Parkour");
    }

    public void onJump(PlayerData data) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // Check if there is a gap/edge near the player
        boolean nearEdge = isNearEdge(player);
        // Any jump away from an edge breaks the streak; only consecutive edge jumps accumulate.
        if (nearEdge) {
            data.edgeJumpCount++;
        } else {
            data.edgeJumpCount = 0;
        }

        int maxConsecutive = plugin.getConfig().getInt("Parkour.max-consecutive-edge-jumps", 8);
        // With the default 8, the eighth edge jump in a row flags, and the count then resets.
        if (data.edgeJumpCount >= maxConsecutive) {
            flag(data, String.format("edgeJumps=%d consecutive", data.edgeJumpCount));
            data.edgeJumpCount = 0;
        }
    }

    // A player is "near edge" if they stand close to a block border and the neighbouring block on that side is air
    private boolean isNearEdge(Player player) {
        Location loc = player.getLocation();
        double x = loc.getX();
        double z = loc.getZ();

        // Use sub-block position to determine which direction to check
        double fracX = Math.abs(x - Math.floor(x));
        double fracZ = Math.abs(z - Math.floor(z));

        // Player is near X edge if fractional position is < 0.3 or > 0.7
        boolean nearX = fracX < 0.3 || fracX > 0.7;
        boolean nearZ = fracZ < 0.3 || fracZ > 0.7;

        if (!nearX && !nearZ) return false;

        // Checks the side the player is closer to: a fraction under 0.5 looks toward -1, otherwise
        // +1.
        double offsetX = (fracX < 0.5) ? -1 : 1;
        double offsetZ = (fracZ < 0.5) ? -1 : 1;

        Location adjacentX = loc.clone().add(offsetX, 0, 0);
        Location adjacentZ = loc.clone().add(0, 0, offsetZ);

        // Only plain AIR counts as a gap, not other non-solid blocks. The neighbour is taken at
        // foot height.
        boolean airX = nearX && adjacentX.getBlock().getType() == Material.AIR;
        boolean airZ = nearZ && adjacentZ.getBlock().getType() == Material.AIR;

        return airX || airZ;
    }
}
