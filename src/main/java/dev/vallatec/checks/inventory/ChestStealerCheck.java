/*
 * Applies two tests to each inventory click. One checks the gap since the previous click. The
 * other counts clicks in a fixed one-second window that restarts when more than 1000 ms have
 * passed since its start. The window does not slide, so a burst that crosses a window restart is
 * split between two counts.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class ChestStealerCheck extends Check {

    public ChestStealerCheck(VallaTec plugin) {
        super(plugin, "ChestStealer");
    }

    public void onInventoryClick(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        long minClickDelay = plugin.getConfig().getLong("ChestStealer.min-click-delay-ms", 50);
        int maxItemsPerSec = plugin.getConfig().getInt("ChestStealer.max-items-per-second", 20);

        long elapsed = nowMs - data.lastInventoryClick;

        // The first click is skipped while lastInventoryClick is zero. For example, clicks at 500
        // and 530 give 30, which is below the default 50.
        if (data.lastInventoryClick > 0 && elapsed < minClickDelay) {
            flag(data, String.format("click-delay=%dms (min %dms)", elapsed, minClickDelay));
        }

        data.lastInventoryClick = nowMs;

        // Click per secondo
        long windowDuration = 1000;
        // The window restarts only when more than 1000 ms have passed since its start, and the
        // click that restarts it counts as the first of the new window.
        if (nowMs - data.chestWindowStart > windowDuration) {
            data.chestWindowStart = nowMs;
            data.chestClicksThisSecond = 0;
        }
        data.chestClicksThisSecond++;

        // With the default of 20, the 21st click in a window flags, and every later click in the
        // same window flags again.
        if (data.chestClicksThisSecond > maxItemsPerSec) {
            flag(data, String.format("ips=%d (max %d)", data.chestClicksThisSecond, maxItemsPerSec));
        }
    }
}
