package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Detects silent aim: hits that land while the rotation the client last reported points away
 * from the target.
 *
 * <p>The angle between the reported look direction and the line from the eyes to the target's
 * mid-height is measured as {@link AimAssistCheck} measures it; above the configured maximum,
 * the hit is flagged.
 */
public class SilentAimCheck extends Check {

    public SilentAimCheck(VallaTec plugin) {
        super(plugin, "SilentAim");
    }

    /**
     * Called on the main thread for every attack on a living entity, with the rotation of the
     * last rotation packet in data.
     */
    public void onAttack(PlayerData data, LivingEntity target) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        // The player may have gone offline between the attack and this check.
        if (player == null || !player.isOnline()) return;

        // Uses the rotation from the last packet, not the server's own view of the player's
        // rotation. A hit landing outside that reported aim is what marks silent aim.
        float angle = AimAssistCheck.getAngleToTarget(data.yaw, data.pitch, player, target);
        double maxAngle = plugin.getConfig().getDouble("SilentAim.max-angle", 60.0);
        if (angle > maxAngle) {
            flag(data, String.format("hit %.1f\u00b0 off the reported aim (max %.0f\u00b0)", angle, maxAngle));
        }
    }
}
