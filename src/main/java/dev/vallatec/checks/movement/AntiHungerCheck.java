package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * AntiHunger
 * Detects clients that prevent food loss while sprinting.
 */
public class AntiHungerCheck extends Check {

    public AntiHungerCheck(VallaTec plugin) {
        super(plugin, "AntiHunger");
    }

    public void onTick(PlayerData data) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;
        if (player.getGameMode() != GameMode.SURVIVAL) return;
        if (!player.isSprinting()) return;
        // The guards above return before lastFoodLevel is updated, so the stored level can go
        // stale across stretches of walking or full food.
        // Saturation takes the exhaustion before food does, so with full food or saturation left
        // no loss is expected and the streak starts over.
        if (player.getFoodLevel() >= 20 || player.getSaturation() > 0) {
            data.sprintTicksWithoutHunger = 0;
            return;
        }

        int currentFood = player.getFoodLevel();

        // A negative lastFoodLevel means no baseline yet; the first qualifying tick only records
        // one.
        if (data.lastFoodLevel < 0) {
            data.lastFoodLevel = currentFood;
            data.sprintTicksWithoutHunger = 0;
            return;
        }

        // Only an unchanged level counts up; a gain or a drop both reset the streak.
        if (currentFood >= data.lastFoodLevel) {
            // Food didn't decrease while sprinting — suspicious
            if (currentFood > data.lastFoodLevel) {
                data.sprintTicksWithoutHunger = 0; // food gained, reset
            } else {
                data.sprintTicksWithoutHunger++;
            }
        } else {
            data.sprintTicksWithoutHunger = 0; // food is draining normally
        }

        data.lastFoodLevel = currentFood;

        int maxTicks = plugin.getConfig().getInt("AntiHunger.max-sprint-ticks-no-hunger", 200);
        // Strictly greater than maxTicks, so with the default 200 a flag comes on the 201st
        // unchanged tick, after which the streak starts over.
        if (data.sprintTicksWithoutHunger > maxTicks) {
            flag(data, String.format("sprinted %d ticks without hunger loss",
                data.sprintTicksWithoutHunger));
            data.sprintTicksWithoutHunger = 0;
        }
    }
}
