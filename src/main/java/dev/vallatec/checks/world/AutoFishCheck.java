package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * AutoFish — detects auto-reeling by measuring the time between a fish bite
 * and the player pulling the rod back.
 */
public class AutoFishCheck extends Check {

    public AutoFishCheck(VallaTec plugin) {
        super(plugin, "AutoFish");
    }

    /**
     * Called when a fish bites. Records the bite time.
     */
    public void onFishBite(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        data.fishBiteMs = nowMs;
    }

    /**
     * Called when the player pulls the rod.
     * Reeling in faster than the minimum reaction time after a bite is flagged.
     */
    public void onReel(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        // Zero means no bite is pending, either none seen yet or already consumed by an earlier
        // reel.
        if (data.fishBiteMs <= 0) return;

        long reaction = nowMs - data.fishBiteMs;
        long minReaction = plugin.getConfig().getLong("AutoFish.min-reaction-ms", 100);

        // A negative reaction means the clock went backwards relative to the bite and is ignored
        // rather than flagged.
        if (reaction >= 0 && reaction < minReaction) {
            flag(data, String.format("fishReaction=%dms (min %dms)", reaction, minReaction));
        }
        // Cleared even when not flagged so one bite is judged by at most one reel.
        data.fishBiteMs = 0;
    }
}
