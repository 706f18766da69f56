/*
 * Counts one player's crop breaks in fixed one-second windows kept on PlayerData and flags each
 * break past the configured per-second limit. Breaks of blocks outside the crop list are ignored
 * and do not move the window.
 */
package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * AutoFarm — detects automated harvesting of crops.
 * Flags when a player breaks more crops per second than the configured limit.
 */
public class AutoFarmCheck extends Check {

    public AutoFarmCheck(VallaTec plugin) {
        super(plugin, "AutoFarm");
    }

    /**
     * The window is fixed, not sliding, so a burst split across a window boundary is counted in
     * two halves.
     */
    public void onCropBreak(PlayerData data, Block block, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Material mat = block.getType();
        if (!isCrop(mat)) return;

        // Reset window every second
        if (nowMs - data.cropBreakWindowStart > 1000) {
            // A break more than 1000 ms after the window began opens a new window at this break,
            // and the count restarts from zero.
            data.cropBreakWindowStart = nowMs;
            data.cropBreaksThisSecond = 0;
        }
        data.cropBreaksThisSecond++;

        int maxCrops = plugin.getConfig().getInt("AutoFarm.max-crops-per-second", 8);
        // With the default of 8, the ninth break inside one window flags, and every later break in
        // that window flags again.
        if (data.cropBreaksThisSecond > maxCrops) {
            flag(data, String.format("crops/s=%d (max %d)", data.cropBreaksThisSecond, maxCrops));
        }
    }

    private boolean isCrop(Material m) {
        return m == Material.WHEAT || m == Material.CARROTS || m == Material.POTATOES
                || m == Material.BEETROOTS || m == Material.NETHER_WART
                || m == Material.SUGAR_CANE || m == Material.BAMBOO
                || m == Material.MELON || m == Material.PUMPKIN;
    }
}
