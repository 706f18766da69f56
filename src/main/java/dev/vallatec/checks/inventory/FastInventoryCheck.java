/*
 * Counts inventory transactions in a fixed one-second window and flags each transaction beyond the
 * configured maximum. The window start and count live in PlayerData.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class FastInventoryCheck extends Check {

    public FastInventoryCheck(VallaTec plugin) {
        super(plugin, "FastInventory");
    }

    public void onInventoryTransaction(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        int maxTps = plugin.getConfig().getInt("FastInventory.max-transactions-per-second", 30);

        long windowDuration = 1000;
        // The window restarts once more than 1000 ms have passed since its start.
        if (nowMs - data.inventoryWindowStart > windowDuration) {
            data.inventoryWindowStart = nowMs;
            data.inventoryClicksThisSecond = 0;
        }

        data.inventoryClicksThisSecond++;

        // With the default of 30, the 31st transaction in a window and every later one in that
        // window are flagged.
        if (data.inventoryClicksThisSecond > maxTps) {
            flag(data, String.format("tps=%d (max %d)", data.inventoryClicksThisSecond, maxTps));
        }
    }
}
