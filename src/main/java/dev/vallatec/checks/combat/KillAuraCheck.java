/*
 * Runs a chain of attack heuristics for one attack: dead hit, missing swing, sudden rotation onto
 * the target, target outside the view cone, extreme angle and too-fast target switch. Each test
 * has its own config toggle, and each defaults to enabled. A flag from dead hit, snap, field of
 * view or the extreme-angle test returns at once, which skips the later tests and the update of
 * lastAttackTarget and lastAttackTime. The angle tests run only for a LivingEntity target. They
 * share one value from getAngleToTarget.
 */
package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class KillAuraCheck extends Check {

    public KillAuraCheck(VallaTec plugin) {
        super(plugin, "KillAura");
    }

    /**
     * nowMs is the attack timestamp used for the switch interval. hadSwing tells whether an arm
     * swing went with this hit.
     */
    public void onAttack(PlayerData data, Entity target, long nowMs, boolean hadSwing) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();

        // A null or offline player ends the call with no flag and no change to the last-attack
        // state.
        if (player == null || !player.isOnline()) return;

        // 1. DeadHit
        if (plugin.getConfig().getBoolean("KillAura.dead-hit.enabled", true)) {
            if (player.isDead()) {
                flag(data, "DeadHit");
                // Returning here skips every later test and leaves lastAttackTarget and
                // lastAttackTime as they were.
                return;
            }
        }

        // NoSwing
        if (plugin.getConfig().getBoolean("KillAura.no-swing.enabled", true)) {
            if (!hadSwing) {
                flag(data, "NoSwing");
            }
        }

        // Angolo verso il target (se è LivingEntity)
        if (target instanceof LivingEntity living) {
            // The angle is in the range 0 to 180 degrees, where 0 means the target sits dead
            // centre of the view.
            float angleToTarget = getAngleToTarget(player, living);

            // 2. Rotation Snap: se la rotazione cambia di troppo ESATTAMENTE prima dell'attacco
            if (plugin.getConfig().getBoolean("KillAura.rotation-snap.enabled", true)) {
                float snapThreshold = (float) plugin.getConfig().getDouble("KillAura.rotation-snap.threshold", 8.0);
                // The deltas compare the stored rotation with the rotation saved before the
                // attack, both held in PlayerData. For example, a yaw of 10 then 25 gives 15,
                // which is above the default 8.
                float yawDelta = Math.abs(data.yaw - data.preAttackYaw);
                float pitchDelta = Math.abs(data.pitch - data.preAttackPitch);

                // Se il cambio di rotazione è enorme e il target è ora al centro della visuale
                if (angleToTarget < 5f && (yawDelta > snapThreshold || pitchDelta > snapThreshold / 2)) {
                    flag(data, String.format("RotSnap yaw\u0394=%.1f pitch\u0394=%.1f toTarget=%.1f°",
                        yawDelta, pitchDelta, angleToTarget));
                    return;
                }
            }

            // 3. FOV Check: attacco fuori dal campo visivo
            if (plugin.getConfig().getBoolean("KillAura.fov-check.enabled", true)) {
                double fovDeg = plugin.getConfig().getDouble("KillAura.fov-check.degrees", 180.0);
                // The configured value is the full cone width, so it is halved. With the default
                // of 180, any target more than 90 degrees off the view direction is flagged.
                if (angleToTarget > fovDeg / 2.0) {
                    flag(data, String.format("OutsideFOV angle=%.1f° fov=%.0f°", angleToTarget, fovDeg));
                    return;
                }
            }

            // 4. Omni-directional attack: angolo oltre il massimo consentito
            if (plugin.getConfig().getBoolean("KillAura.omni-directional.enabled", true)) {
                double maxAngle = plugin.getConfig().getDouble("KillAura.omni-directional.max-angle", 160.0);
                // With the field-of-view test on at its default, angles above 90 already return
                // there. So this test fires only when that test is disabled or set wider than
                // twice maxAngle.
                if (angleToTarget > maxAngle) {
                    flag(data, String.format("OmniAura angle=%.1f°", angleToTarget));
                    return;
                }
            }
        }

        // 5. Target switch troppo veloce
        if (plugin.getConfig().getBoolean("KillAura.target-switch.enabled", true)) {
            long minSwitchMs = plugin.getConfig().getLong("KillAura.target-switch.min-ms", 100);
            UUID targetUuid = target.getUniqueId();
            // Only a change to a different target is timed. The first attack, with no stored
            // target, and repeat hits on the same target never flag here.
            if (data.lastAttackTarget != null && !data.lastAttackTarget.equals(targetUuid)) {
                // For example, a last attack at 1000 and now 1060 gives 60 ms, which is below the
                // default 100 and is flagged. This test does not return.
                long elapsed = nowMs - data.lastAttackTime;
                if (elapsed < minSwitchMs) {
                    flag(data, String.format("TargetSwitch elapsed=%dms (min %dms)", elapsed, minSwitchMs));
                }
            }
        }

        // These fields are reached only when no early return happened above.
        data.lastAttackTarget = target.getUniqueId();
        data.lastAttackTime = nowMs;
    }

    /**
     * Calcola l'angolo in gradi tra la direzione del player e il target.
     */
    private float getAngleToTarget(Player player, LivingEntity target) {
        // The vector runs from the player's eyes to the target's vertical midpoint, not to its
        // feet.
        Location pLoc = player.getEyeLocation();
        Location tLoc = target.getLocation().add(0, target.getHeight() / 2, 0);

        double dx = tLoc.getX() - pLoc.getX();
        double dy = tLoc.getY() - pLoc.getY();
        double dz = tLoc.getZ() - pLoc.getZ();

        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // If the eye and the target point coincide, the result is 0 so that the division below
        // never divides by zero.
        if (dist == 0) return 0f;

        // Normalising makes the direction a unit vector, so the dot product below is the cosine of
        // the angle.
        dx /= dist; dy /= dist; dz /= dist;

        double yawRad = Math.toRadians(player.getLocation().getYaw());
        double pitchRad = Math.toRadians(player.getLocation().getPitch());

        // The look vector follows Minecraft's convention: yaw 0 faces +Z and positive pitch looks
        // down, hence the negated sines. For example, yaw 90 and pitch 0 give (-1, 0, 0).
        double lx = -Math.sin(yawRad) * Math.cos(pitchRad);
        double ly = -Math.sin(pitchRad);
        double lz = Math.cos(yawRad) * Math.cos(pitchRad);

        double dot = lx * dx + ly * dy + lz * dz;
        // Clamp per evitare NaN dovuti a errori floating point
        dot = Math.max(-1.0, Math.min(1.0, dot));

        // acos of the clamped cosine gives 0 to 180 degrees. For example, a dot of 0 returns 90.
        return (float) Math.toDegrees(Math.acos(dot));
    }
}
