/*
 * Builds an inventory screen that lists tracked players as heads with their violation counts, and
 * handles clicks on it. open sizes a chest to the player count and fills one head per player
 * online, with per-check counts in the lore. The constructor registers the object as a Bukkit
 * listener. onGuiClick recognises the screen by its styled title, blocks item movement, checks
 * admin permission, resolves the clicked head's owner and teleports the viewer there if spectating
 * is enabled.
 */
package dev.vallatec.admin;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;
import dev.vallatec.data.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ViolationsGUI implements Listener {

    /**
     * The title, with its colour and bold styling, is how clicks are matched to this screen.
     */
    private static final String GUI_TITLE = "VallaTec Violations";
    private final VallaTec plugin;

    // Check names looked up in each player's violation counts
    private static final String[] CHECK_NAMES = {
        "AutoClicker", "KillAura", "SilentAim", "Triggerbot", "AntiKnockback",
        "AimAssist", "Criticals", "Reach", "FightBot", "KillPotion", "TPAura",
        "ChestStealer", "AutoArmor", "AutoTotem", "FastInventory", "AutoEat", "AutoPotion",
        "FastEat", "Nuker", "InstaBreak", "VeinMiner", "AutoFarm", "AutoFish", "AutoRespawn",
        "AutoSwitch", "AutoMine", "Jesus", "Strafe", "Blink", "InvWalk", "AntiAFK",
        "HighJump", "FastLadder", "NoWeb", "Regen", "AntiHunger", "AntiCactus", "AntiPotion", "Parkour",
        "SneakSpam"
    };

    public ViolationsGUI(VallaTec plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void open(Player viewer) {
        PlayerDataManager pdm = plugin.getPlayerDataManager();
        List<PlayerData> players = new ArrayList<>(pdm.getAll());

        // Rounds up to whole rows of nine, e.g. 10 players gives ceil(10/9.0)*9 = 18 slots, and no
        // players gives at least 9.
        int size = Math.max(9, (int) (Math.ceil(players.size() / 9.0) * 9));
        // Capped at 54 slots (six rows); the loop bound below means players past the 54th get no
        // head.
        size = Math.min(size, 54);

        Inventory gui = Bukkit.createInventory(null, size,
                Component.text(GUI_TITLE, NamedTextColor.DARK_RED, TextDecoration.BOLD));

        for (int i = 0; i < players.size() && i < size; i++) {
            PlayerData data = players.get(i);
            Player target = data.getPlayer();
            // A player who is not online leaves slot i empty rather than shifting later heads up.
            if (target == null) continue;

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta  = (SkullMeta) skull.getItemMeta();
            meta.setOwningPlayer(target);
            meta.displayName(Component.text(data.getName(), NamedTextColor.YELLOW));

            List<Component> lore = new ArrayList<>();
            int totalVl = 0;

            for (String check : CHECK_NAMES) {
                int vl = data.getViolations(check);
                // Only checks with a nonzero count are listed; 5 or more is shown in red, lower
                // counts in yellow.
                if (vl > 0) {
                    lore.add(Component.text("  " + check + ": ", NamedTextColor.GRAY)
                            .append(Component.text(String.valueOf(vl),
                                    vl >= 5 ? NamedTextColor.RED : NamedTextColor.YELLOW)));
                    totalVl += vl;
                }
            }

            if (lore.isEmpty()) lore.add(Component.text("  No violations", NamedTextColor.GREEN));
            // Added at index 0 after the loop so the total heads the lore; 10 or more shows in
            // red.
            lore.add(0, Component.text("Total VL: " + totalVl,
                    totalVl >= 10 ? NamedTextColor.RED : NamedTextColor.GRAY));
            lore.add(Component.text(""));
            lore.add(Component.text("Click to spectate", NamedTextColor.AQUA));

            meta.lore(lore);
            skull.setItemMeta(meta);
            gui.setItem(i, skull);
        }

        viewer.openInventory(gui);
    }

    @EventHandler
    public void onGuiClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player viewer)) return;
        // Any inventory whose title is equal in text, colour and bold is treated as this screen.
        if (!event.getView().title().equals(
                Component.text(GUI_TITLE, NamedTextColor.DARK_RED, TextDecoration.BOLD))) return;
        // Cancelled before the permission check, so no viewer can move items out of the screen.
        event.setCancelled(true);

        if (!Check.hasAdminPermission(viewer)) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;

        ItemMeta meta = clicked.getItemMeta();
        if (meta == null) return;

        String name = ((SkullMeta) meta).getOwningPlayer() != null
                ? ((SkullMeta) meta).getOwningPlayer().getName() : null;
        // A head with no owner or no owner name is ignored.
        if (name == null) return;

        // Exact-name lookup, so only a player online under that name is found.
        Player target = Bukkit.getPlayerExact(name);
        if (target == null || !target.isOnline()) {
            viewer.sendMessage(Component.text("Player is no longer online.", NamedTextColor.RED));
            return;
        }

        viewer.closeInventory();
        // Defaults to true; when disabled, the click still closes the inventory but does not
        // teleport.
        if (plugin.getConfig().getBoolean("admin.spectate-enabled", true)) {
            viewer.teleport(target.getLocation());
            viewer.sendMessage(Component.text("Teleported to " + name + ".", NamedTextColor.AQUA));
        }
    }
}
