package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * AntiCactus
 * Player walking into cactus without taking damage.
 */
public class AntiCactusCheck extends Check {

    public AntiCactusCheck(VallaTec plugin) {
        super(plugin, "AntiCactus");
    }

    public void onTick(PlayerData data) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        // A cactus is counted when it is at the feet or 0.1 below them.
        boolean touchingCactus =
            player.getLocation().getBlock().getType() == Material.CACTUS ||
            player.getLocation().clone().subtract(0, 0.1, 0).getBlock().getType() == Material.CACTUS;

        // Off cactus, or where cactus takes no health (creative, spectator, absorption hearts), the
        // HP baseline is refreshed every tick, so contact is measured from the HP at first touch.
        if (!touchingCactus || player.getGameMode() == GameMode.CREATIVE
                || player.getGameMode() == GameMode.SPECTATOR || player.getAbsorptionAmount() > 0) {
            data.cactusContactTicks = 0;
            data.cactusContactHp    = player.getHealth();
            return;
        }

        data.cactusContactTicks++;
        int checkAfter = plugin.getConfig().getInt("AntiCactus.check-after-ticks", 20);

        if (data.cactusContactTicks >= checkAfter) {
            // Player has been touching cactus for too long with no HP loss
            double hpLoss = data.cactusContactHp - player.getHealth();
            // Any HP gain during contact, for example from regeneration, also counts as no loss.
            if (hpLoss <= 0) {
                flag(data, String.format("no cactus dmg after %d ticks (hp=%.1f unchanged)",
                    data.cactusContactTicks, player.getHealth()));
            }
            // Resets after each evaluation, whether or not it flagged, so contact is judged again
            // every checkAfter ticks.
            data.cactusContactTicks = 0;
            data.cactusContactHp    = player.getHealth();
        }
    }
}
