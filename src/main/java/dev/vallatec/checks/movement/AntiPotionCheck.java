package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * AntiPotion
 * Detects movement faster than the Slowness effect allows.
 */
public class AntiPotionCheck extends Check {

    public AntiPotionCheck(VallaTec plugin) {
        super(plugin, "AntiPotion");
    }

    public void onMove(PlayerData data, double fromX, double fromZ, double toX, double toZ) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // Only players under Slowness are checked
        if (!player.hasPotionEffect(PotionEffectType.SLOWNESS)) return;

        // Get the slowness amplifier (Slowness I = amplifier 0, Slowness II = 1, etc.)
        PotionEffect slowness = player.getPotionEffect(PotionEffectType.SLOWNESS);
        // Amplifier is 0-based; adding 1 gives the level shown to players, which is also what the
        // flag message prints.
        int amp = slowness.getAmplifier() + 1; // 1-indexed

        // Each Slowness level removes 15% of the base speed: walking, or sprinting at 1.3 times it
        double baseSpeed = player.isSprinting() ? 0.215 * 1.3 : 0.215;
        // Slowness II gives 0.215 * (1 - 0.30) = 0.1505.
        double maxSpeed  = baseSpeed * (1.0 - 0.15 * amp); // max possible with this potion
        // At level 6 and above the formula reaches zero or goes negative, so the limit is floored
        // at 0.05.
        maxSpeed = Math.max(maxSpeed, 0.05);
        // A sprint-jump's take-off move carries a 0.2 push that Slowness does not reduce.
        if (player.isSprinting() && data.wasOnGround && !player.isOnGround()) maxSpeed += 0.2;

        double dx    = toX - fromX;
        double dz    = toZ - fromZ;
        double speed = Math.sqrt(dx * dx + dz * dz);

        double buffer = plugin.getConfig().getDouble("AntiPotion.buffer", 0.05);
        // Horizontal distance of a single move is compared to a per-move limit plus a configurable
        // buffer.
        if (speed > maxSpeed + buffer) {
            flag(data, String.format("speed=%.3f with Slowness %d (max %.3f)",
                speed, amp, maxSpeed));
        }
    }
}
