/*
 * Flags an upward move whose height gain exceeds 0.42, plus 0.10 per Jump Boost level, plus a
 * configured buffer. The caller passes the move's start and end heights, and moves that do not
 * rise are skipped.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * HighJump
 * Detects jump height exceeding maximum potion-boosted limit.
 * Standard jump = 0.42 blocks. Jump Boost I = ~0.52. Jump Boost II = ~0.62.
 */
public class HighJumpCheck extends Check {

    public HighJumpCheck(VallaTec plugin) {
        super(plugin, "HighJump");
    }

    public void onJump(PlayerData data, double fromY, double toY) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        double jumpVelocity = toY - fromY;
        if (jumpVelocity <= 0) return;

        double maxJump = 0.42; // base Minecraft jump height

        if (player.hasPotionEffect(PotionEffectType.JUMP_BOOST)) {
            // The amplifier is zero-based, so Jump Boost II gives amp 2 and a limit of 0.62. With
            // the default 0.10 buffer, a rise above 0.72 is flagged.
            int amp = player.getPotionEffect(PotionEffectType.JUMP_BOOST).getAmplifier() + 1;
            maxJump += 0.10 * amp;
        }

        double buffer = plugin.getConfig().getDouble("HighJump.buffer", 0.10);
        if (jumpVelocity > maxJump + buffer) {
            flag(data, String.format("jumpVel=%.3f max=%.3f", jumpVelocity, maxJump));
        }
    }
}
