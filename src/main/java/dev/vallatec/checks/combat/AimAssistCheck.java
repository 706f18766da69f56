package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Detects aim assist / aim magnet (rotations that snap onto entity centers).
 *
 * <p>When a rotation changes by a large yaw/pitch delta, the new look direction
 * is compared against nearby living entities; a snap that ends within a few
 * degrees of an entity's center is flagged.
 */
public class AimAssistCheck extends Check {

    public AimAssistCheck(VallaTec plugin) {
        super(plugin, "AimAssist");
    }

    /**
     * Called on every rotation update with the current tick's yaw/pitch.
     */
    public void onRotation(PlayerData data, float newYaw, float newPitch) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // Deltas are against the previous tick's stored rotation; the caller must update
        // lastYaw/lastPitch after this call.
        float yawDelta   = Math.abs(newYaw   - data.lastYaw);
        float pitchDelta = Math.abs(newPitch - data.lastPitch);

        // Normalise yaw wraparound
        if (yawDelta > 180f) yawDelta = 360f - yawDelta;

        // Pitch uses half the threshold: with the default 10, a 5 degree pitch change alone is
        // enough to proceed.
        double snapThreshold = plugin.getConfig().getDouble("AimAssist.snap-threshold", 10.0);

        // If neither delta is large enough to be interesting, skip
        if (yawDelta < snapThreshold && pitchDelta < snapThreshold / 2.0) return;

        // Find if we just snapped towards an entity
        final float yawD = yawDelta;

        // Entity lookup runs on the main thread because onRotation can be called off it; the yaw
        // delta, changed by the wraparound above, is captured as a final copy.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) return;
            // Search box is 6 blocks horizontally and 4 vertically around the player.
            for (Entity nearby : player.getNearbyEntities(6, 4, 6)) {
                if (!(nearby instanceof LivingEntity target)) continue;
                if (nearby == player) continue;
                float angle = getAngleToTarget(newYaw, newPitch, player, target);
                // Only the first entity within 3 degrees flags; at most one flag per rotation.
                if (angle < 3.0f) {
                    flag(data, String.format("snap yaw\u0394=%.1f pitch\u0394=%.1f toEntity=%.1f\u00b0",
                            yawD, pitchDelta, angle));
                    return;
                }
            }
        });
    }

    static float getAngleToTarget(float yaw, float pitch, Player player, LivingEntity target) {
        Location pLoc = player.getEyeLocation();
        // Aims at the target's vertical midpoint, e.g. 0.9 blocks up for a 1.8-tall entity.
        Location tLoc = target.getLocation().add(0, target.getHeight() / 2.0, 0);
        double dx = tLoc.getX() - pLoc.getX();
        double dy = tLoc.getY() - pLoc.getY();
        double dz = tLoc.getZ() - pLoc.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Coincident positions return the maximum angle so they never count as a snap.
        if (dist == 0) return 180f;
        dx /= dist;
        dy /= dist;
        dz /= dist;
        double yr = Math.toRadians(yaw);
        double pr = Math.toRadians(pitch);
        // Standard Minecraft look vector: yaw 0 faces +Z, positive pitch looks down.
        double lx = -Math.sin(yr) * Math.cos(pr);
        double ly = -Math.sin(pr);
        double lz =  Math.cos(yr) * Math.cos(pr);
        // Clamped because rounding can push the dot product just past plus or minus 1, where acos
        // returns NaN.
        double dot = Math.max(-1.0, Math.min(1.0, lx * dx + ly * dy + lz * dz));
        return (float) Math.toDegrees(Math.acos(dot));
    }
}
