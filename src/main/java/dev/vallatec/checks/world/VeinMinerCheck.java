package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * VeinMiner — flags when a player breaks too many ore or log blocks of the
 * same type per second.
 */
public class VeinMinerCheck extends Check {

    public VeinMinerCheck(VallaTec plugin) {
        super(plugin, "VeinMiner");
    }

    public void onBlockBreak(PlayerData data, Block block, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Material mat = block.getType();
        if (!isOreOrLog(mat)) return;

        String key = mat.name();
        // Incremented before the window check, so an expired window is overwritten with 1 for this
        // break below.
        data.sameTypeBreaks.merge(key, 1, Integer::sum);

        // Track when this window started for this material
        data.sameTypeBreakWindowStart.putIfAbsent(key, nowMs);
        long windowStart = data.sameTypeBreakWindowStart.get(key);

        // A break more than 1000 ms after the window start opens a new window counting this break
        // and is never flagged itself.
        if (nowMs - windowStart > 1000) {
            // Reset this material's window
            data.sameTypeBreaks.put(key, 1);
            data.sameTypeBreakWindowStart.put(key, nowMs);
            return;
        }

        int count = data.sameTypeBreaks.get(key);
        int maxPerSec = plugin.getConfig().getInt("VeinMiner.max-same-type-per-second", 4);

        // With the default 4, the fifth same-type break within one window flags.
        if (count > maxPerSec) {
            flag(data, String.format("%s x%d in 1s (max %d)", key, count, maxPerSec));
        }
    }

    private boolean isOreOrLog(Material m) {
        String n = m.name();
        // ores
        if (n.contains("_ORE")) return true;
        // logs
        if (n.contains("LOG")) return true;
        // diamond/emerald/iron/gold/coal storage blocks
        if (n.endsWith("_BLOCK") && (n.contains("DIAMOND") || n.contains("EMERALD") || n.contains("IRON") || n.contains("GOLD") || n.contains("COAL")))
            return true;
        return false;
    }
}
