package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Regen
 * Detects artificial health regeneration beyond natural or potion-based limits.
 * Monitors HP increase rate and flags if it exceeds max regen rate.
 */
public class RegenCheck extends Check {

    public RegenCheck(VallaTec plugin) {
        super(plugin, "Regen");
    }

    public void onTick(PlayerData data) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        double currentHp = player.getHealth();

        // A negative lastHp means no baseline yet.
        if (data.lastHp < 0) {
            data.lastHp = currentHp;
            data.lastHpCheckMs = System.currentTimeMillis();
            return;
        }

        double hpGain = currentHp - data.lastHp;
        // A drop moves the baseline and restarts the timer; no change keeps both, so a gain is
        // measured over the time since HP last changed.
        if (hpGain <= 0) {
            // HP decreased or stayed — update floor, no check
            if (hpGain < 0) data.lastHpCheckMs = System.currentTimeMillis();
            data.lastHp = currentHp;
            return;
        }

        // Time since last HP check
        long now     = System.currentTimeMillis();
        long elapsed = now - data.lastHpCheckMs;
        // Returns without moving the baseline, so HP gains keep adding up until 500 ms have passed
        // since it was set.
        if (elapsed < 500) return; // only check over 500ms window

        double maxHpPerSec = 0.5; // natural regen baseline

        // With Regeneration potion, max is higher
        if (player.hasPotionEffect(PotionEffectType.REGENERATION)) {
            int amp = player.getPotionEffect(PotionEffectType.REGENERATION).getAmplifier() + 1;
            // Regeneration II allows max(0.5, 1.6) = 1.6 HP/s.
            maxHpPerSec = Math.max(maxHpPerSec, amp * 0.8); // 0.8 HP/s per Regeneration level
        }

        // Example: 2 HP gained over 1000 ms gives 2.0 HP/s.
        double actualHpPerSec = hpGain / elapsed * 1000.0;

        double buffer = plugin.getConfig().getDouble("Regen.buffer", 0.5);
        if (actualHpPerSec > maxHpPerSec + buffer) {
            flag(data, String.format("regen=%.2f HP/s (max %.2f)", actualHpPerSec, maxHpPerSec));
        }

        data.lastHp        = currentHp;
        data.lastHpCheckMs = now;
    }
}
