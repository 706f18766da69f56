package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * AutoSwitch — detects automatic hotbar switching by analysing slot-switch timing.
 *
 * AutoSword: switches slots and attacks within less than min-attack-after-switch-ms.
 *
 * The caller is responsible for passing the switch and attack times to
 * onAttackAfterSwitch.
 */
public class AutoSwitchCheck extends Check {

    public AutoSwitchCheck(VallaTec plugin) {
        super(plugin, "AutoSwitch");
    }

    /**
     * Called when the player changes hotbar slots.
     */
    public void onSlotSwitch(PlayerData data, int oldSlot, int newSlot, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        // The first switch only seeds the timestamp.
        if (data.lastSlotSwitchMs <= 0) {
            data.lastSlotSwitchMs = nowMs;
            return;
        }
        // Measures against lastSlotSwitchMs, which BukkitListener.onItemHeld moves to each switch
        // after this call, so elapsed is the time since the previous switch.
        long elapsed = nowMs - data.lastSlotSwitchMs;
        long minMs = plugin.getConfig().getLong("AutoSwitch.min-switch-ms", 50);
        if (elapsed < minMs) {
            flag(data, String.format("switchDelay=%dms (min %dms) slots %d->%d", elapsed, minMs, oldSlot, newSlot));
        }
    }

    /**
     * Called on an attack. If the attack followed the slot switch too quickly,
     * flag it as AutoSword.
     */
    public void onAttackAfterSwitch(PlayerData data, long switchMs, long attackMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        long elapsed = attackMs - switchMs;
        long minMs = plugin.getConfig().getLong("AutoSwitch.min-attack-after-switch-ms", 50);
        // Negative intervals (attack recorded before the switch) are ignored.
        if (elapsed >= 0 && elapsed < minMs) {
            flag(data, String.format("AutoSword switchToAttack=%dms", elapsed));
        }
    }
}
