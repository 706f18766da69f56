package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Jesus (WaterWalk)
 * Detects walking on top of water blocks without Frost Walker.
 */
public class JesusCheck extends Check {

    public JesusCheck(VallaTec plugin) {
        super(plugin, "Jesus");
    }

    public void onTick(PlayerData data) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;
        // Creative and spectator players are skipped, since they may be flying above water.
        if (player.getGameMode() == GameMode.CREATIVE ||
            player.getGameMode() == GameMode.SPECTATOR) return;

        Location loc        = player.getLocation();
        Block blockAtFeet   = loc.getBlock();
        // The block 0.1 below the feet catches a player standing on the surface, whose feet block
        // is air.
        Block blockBelow    = loc.clone().subtract(0, 0.1, 0).getBlock();

        boolean feetInWater = isWater(blockAtFeet.getType());
        boolean belowIsWater = isWater(blockBelow.getType());

        // If player is not near water at all, reset counter
        if (!feetInWater && !belowIsWater) {
            data.waterSurfaceTicks = 0;
            return;
        }

        // Frost Walker enchant allows walking on water — check boots
        if (hasFrostWalker(player)) return;

        // Levitation can lift player above water
        if (player.hasPotionEffect(PotionEffectType.LEVITATION)) return;

        // Player IS near water — check if they're standing on the surface; grounded with water
        // only at the feet is standing on the floor of shallow water
        boolean onSurface = player.isOnGround() && belowIsWater;

        if (onSurface) {
            data.waterSurfaceTicks++;
        } else {
            data.waterSurfaceTicks = 0;
        }

        // Ten consecutive grounded ticks at water trigger a flag, then the count restarts.
        if (data.waterSurfaceTicks >= 10) {
            flag(data, String.format("waterTicks=%d block=%s",
                data.waterSurfaceTicks, blockBelow.getType().name()));
            data.waterSurfaceTicks = 0;
        }
    }

    private boolean isWater(Material m) {
        // Only the exact WATER material counts; other water-bearing blocks are not matched.
        return m == Material.WATER;
    }

    private boolean hasFrostWalker(Player player) {
        ItemStack boots = player.getInventory().getBoots();
        // Without boots there is no enchantment to find.
        if (boots == null) return false;
        return boots.containsEnchantment(Enchantment.FROST_WALKER);
    }
}
