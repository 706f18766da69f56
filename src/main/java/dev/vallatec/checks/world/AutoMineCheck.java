package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * AutoMine — flags when a player mines a block that lies too far away from
 * where they are looking.
 * Compares the direction from the eye to the block center with the look direction.
 */
public class AutoMineCheck extends Check {

    public AutoMineCheck(VallaTec plugin) {
        super(plugin, "AutoMine");
    }

    /**
     * Called on every block dig. Checks the angle between the look direction and the target block center.
     */
    public void onBlockDig(PlayerData data, Block block) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        Location eye = player.getEyeLocation();
        // Block location is the minimum corner; adding 0.5 on each axis gives the block center.
        Location blockCenter = block.getLocation().add(0.5, 0.5, 0.5);

        // Vector from eye to block
        double dx = blockCenter.getX() - eye.getX();
        double dy = blockCenter.getY() - eye.getY();
        double dz = blockCenter.getZ() - eye.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Skips near-zero distances, which would make the normalised vector unstable or divide by
        // zero.
        if (dist < 0.1) return;

        // Normalize
        dx /= dist; dy /= dist; dz /= dist;

        // Player look direction from yaw/pitch
        double yr = Math.toRadians(player.getLocation().getYaw());
        double pr = Math.toRadians(player.getLocation().getPitch());
        // Converts yaw and pitch to a unit look vector; yaw 0 and pitch 0 give (0, 0, 1), and
        // positive pitch points down, hence ly = -sin(pitch).
        double lx = -Math.sin(yr) * Math.cos(pr);
        double ly = -Math.sin(pr);
        double lz = Math.cos(yr) * Math.cos(pr);

        // Angle between look and vector
        double dot = lx * dx + ly * dy + lz * dz;
        // Rounding can push the dot product of two unit vectors just outside [-1, 1], where acos
        // returns NaN and the comparison would never flag.
        dot = Math.max(-1.0, Math.min(1.0, dot)); // clamp
        float angle = (float) Math.toDegrees(Math.acos(dot));

        // Example: with the default 60°, a block straight ahead gives 0° and one directly behind
        // gives 180° and flags.
        double maxAngle = plugin.getConfig().getDouble("AutoMine.max-angle", 60.0);
        if (angle > maxAngle) {
                flag(data, String.format("mining %.1f° off-center (max %.0f°)", angle, maxAngle));
            }
        }
}
