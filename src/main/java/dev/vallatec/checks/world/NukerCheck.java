package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * Nuker — flags when a player breaks more than N blocks/second
 * OR breaks from more than M distinct faces per second.
 */
public class NukerCheck extends Check {

    public NukerCheck(VallaTec plugin) {
        super(plugin, "Nuker");
    }

    /**
     * @param face index of the broken face, or negative if unknown
     */
    public void onBlockBreak(PlayerData data, byte face, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        int maxBps = plugin.getConfig().getInt("Nuker.max-blocks-per-second", 5);
        int maxFaces = plugin.getConfig().getInt("Nuker.max-distinct-faces", 3);
        long windowDuration = 1000L;

        // Fixed one-second windows; both counters reset together when a break arrives more than
        // 1000 ms after the window start.
        if (nowMs - data.breakWindowStart > windowDuration) {
            data.breakWindowStart = nowMs;
            data.blockBreakTimestamps.clear();
            data.breakFacesThisSecond.clear();
        }

        data.blockBreakTimestamps.addLast(nowMs);
        // Faces are kept as a set, so repeated faces count once; negative (unknown) faces are not
        // counted.
        if (face >= 0) data.breakFacesThisSecond.add(face);

        // The block-rate flag takes precedence; at most one flag per break.
        if (data.blockBreakTimestamps.size() > maxBps) {
            flag(data, String.format("bps=%d (max %d)", data.blockBreakTimestamps.size(), maxBps));
        } else if (data.breakFacesThisSecond.size() > maxFaces) {
            flag(data, String.format("faces=%d (max %d)", data.breakFacesThisSecond.size(), maxFaces));
        }
    }
}
