/*
 * Drives the inventory checks by firing hand-built Bukkit events through TestServer: clicks, totem
 * resurrections, food changes, potion launches and right-clicks with food. Each test opens a fresh
 * TestServer in the JUnit temp folder inside try-with-resources and joins one player. It then
 * fires events in a set order, sometimes with Thread.sleep between them so real time passes.
 * Finally it compares t.vl for one check name against an expected number.
 */
package dev.vallatec.checks.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vallatec.TestServer;

import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Inventory checks, fed through the plugin's Bukkit listener. */
class InventoryChecksTest {

    /**
     * JUnit injects a new temporary folder for each test method, and every TestServer below is
     * built on it, so no state carries between tests.
     */
    @TempDir Path dir;

    @Test
    void twoChestClicksInsideTheMinimumDelayFlagChestStealer() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // A 27-slot inventory with no holder, titled Chest; the click events below name it as
            // both the view and the clicked inventory.
            Inventory chest = Bukkit.createInventory(null, 27, Component.text("Chest"));
            InventoryView view = p.openInventory(chest);
            // Slots 0 and 1 are clicked back to back with no sleep, so the gap between the two
            // clicks is as small as the test can make it.
            t.call(new InventoryClickEvent(view, chest, 0));
            t.call(new InventoryClickEvent(view, chest, 1));
            assertEquals(1, t.vl(p, "ChestStealer"));
        }
    }

    @Test
    void armorPiecesClickedMillisecondsApartFlagAutoArmor() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            PlayerInventory inv = p.getInventory();
            // Slots 9 and 10 of a PlayerInventory are main storage, not the armor slots, so these
            // pieces are clicked from storage.
            inv.setItem(9, new ItemStack(Material.IRON_HELMET));
            inv.setItem(10, new ItemStack(Material.IRON_CHESTPLATE));
            t.call(new InventoryClickEvent(p.getOpenInventory(), inv, 9));
            // Only 20 ms pass between the two armor clicks, and the test expects that to flag
            // once.
            Thread.sleep(20);
            t.call(new InventoryClickEvent(p.getOpenInventory(), inv, 10));
            assertEquals(1, t.vl(p, "AutoArmor"));
        }
    }

    @Test
    void totemPutInTheOffHandSoonerThanTheMinimumAfterAPopFlagsAutoTotem() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            PlayerInventory inv = p.getInventory();
            ItemStack totem = new ItemStack(Material.TOTEM_OF_UNDYING);
            // Order matters: the totem is in the off hand when the resurrect event fires, then the
            // hand is emptied and slot 40, the off-hand slot, is clicked with the totem at once.
            inv.setItemInOffHand(totem);
            t.call(new EntityResurrectEvent(p));
            inv.setItemInOffHand(null);
            t.call(new InventoryClickEvent(p.getOpenInventory(), inv, 40, totem));
            assertEquals(1, t.vl(p, "AutoTotem"));
            // A re-equip after AutoTotem.min-react-ms (80) is not flagged.
            inv.setItemInOffHand(totem);
            t.call(new EntityResurrectEvent(p));
            inv.setItemInOffHand(null);
            // 150 ms is well past that minimum, so the second re-equip leaves the count at 1
            // rather than 2.
            Thread.sleep(150);
            t.call(new InventoryClickEvent(p.getOpenInventory(), inv, 40, totem));
            assertEquals(1, t.vl(p, "AutoTotem"));
        }
    }

    @Test
    void moreThanThirtyClicksInOneSecondFlagFastInventory() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // 31 clicks in a tight loop land well inside one second; 31 is the first count above
            // thirty, so exactly one flag is expected.
            for (int i = 0; i < 31; i++) {
                t.call(new InventoryClickEvent(p.getOpenInventory(), p.getInventory(), 0));
            }
            assertEquals(1, t.vl(p, "FastInventory"));
        }
    }

    @Test
    void eatingTwiceInsideTheMinimumIntervalFlagsAutoEat() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Food starts at 10, so each event to 15 is a gain; two gains with no pause between
            // them are expected to flag once.
            p.setFoodLevel(10);
            t.call(new FoodLevelChangeEvent(p, 15));
            t.call(new FoodLevelChangeEvent(p, 15));
            assertEquals(1, t.vl(p, "AutoEat"));
        }
    }

    @Test
    void twoPotionsThrownBackToBackFlagAutoPotion() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Two ThrownPotion launches by the player, each with an empty effect list, fired with
            // no pause between them.
            t.call(new ProjectileLaunchEvent(new ThrownPotion(p, List.of())));
            t.call(new ProjectileLaunchEvent(new ThrownPotion(p, List.of())));
            assertEquals(1, t.vl(p, "AutoPotion"));
        }
    }

    @Test
    void foodGainedAsSoonAsEatingStartsFlagsFastEat() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            p.setFoodLevel(10);
            // A right-click in the air holding bread, followed at once by a food gain, so almost
            // no time passes between starting to eat and gaining food.
            t.call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(Material.BREAD)));
            t.call(new FoodLevelChangeEvent(p, 15));
            assertEquals(1, t.vl(p, "FastEat"));
        }
    }

    @Test
    void foodGainedAfterTheMinimumEatTimeDoesNotFlagFastEat() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // The minimum eat time is set to 30 ms before the player joins; the 60 ms sleep below
            // is twice that, so the gain must not flag.
            t.config("FastEat.min-eat-ms", 30);
            Player p = t.join("Alex");
            p.setFoodLevel(10);
            t.call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(Material.BREAD)));
            Thread.sleep(60);
            t.call(new FoodLevelChangeEvent(p, 15));
            assertEquals(0, t.vl(p, "FastEat"));
        }
    }
}
