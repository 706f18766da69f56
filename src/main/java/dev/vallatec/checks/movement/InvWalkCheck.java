/*
 * Flags horizontal movement while a container-style inventory is open. A reported position is
 * compared with the player's current server-side location, and a distance over the configured
 * limit is reported. The player's own inventory, of crafting or player type, is exempt.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * InvWalk
 * Detects inventory/chest walking — movement while a non-crafting/player inventory is open.
 */
public class InvWalkCheck extends Check {

    public InvWalkCheck(VallaTec plugin) {
        super(plugin, "InvWalk");
    }

    public void onPosition(PlayerData data, double x, double y, double z) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;

        InventoryType topType = player.getOpenInventory().getTopInventory().getType();
        if (topType == InventoryType.CRAFTING || topType == InventoryType.PLAYER) return;

        // An inventory is open — player should NOT be moving
        double dx = x - player.getLocation().getX();
        double dz = z - player.getLocation().getZ();
        double moved = Math.sqrt(dx * dx + dz * dz);

        double maxMove = plugin.getConfig().getDouble("InvWalk.max-move", 0.1);
        if (moved > maxMove) {
            flag(data, String.format("moved=%.2f with inventory open", moved));
        }
    }
}
