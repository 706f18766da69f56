/*
 * Exercises the world and interaction checks by firing hand-built Bukkit events through
 * TestServer: block damage and breaks, fishing states, death and respawn, held-slot changes, and
 * an attack via t.attack. Most tests set a block two ahead of the freshly joined player with
 * block(). They then fire events in pairs or repeats, mostly with no pause, and compare t.vl for
 * one check name against the expected value.
 */
package dev.vallatec.checks.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vallatec.TestServer;

import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** World checks, fed through the plugin's Bukkit listener and packet listener. */
class WorldChecksTest {

    @TempDir Path dir;

    /** The block at (0, 64, 2), two ahead of a newly joined player, set to the material. */
    private static Block block(TestServer t, Material type) {
        // Sets the material before fetching the block, so the returned Block reads the new type.
        t.world.setType(0, 64, 2, type);
        return t.world.getBlockAt(0, 64, 2);
    }

    private static void breakTimes(TestServer t, Player p, Block b, int times) {
        // Fires the break events with no pause between them, each on the same Block.
        for (int i = 0; i < times; i++) t.call(new BlockBreakEvent(b, p));
    }

    @Test
    void sixBlocksBrokenInOneSecondFlagNuker() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Six breaks back to back flag Nuker once.
            breakTimes(t, p, block(t, Material.STONE), 6);
            assertEquals(1, t.vl(p, "Nuker"));
        }
    }

    @Test
    void stoneBrokenFasterThanVanillaFlagsInstaBreakAlsoUnderMiningFatigue() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            Block stone = block(t, Material.STONE);
            // Damage then break at once, far faster than vanilla breaks stone by hand.
            t.call(new BlockDamageEvent(p, stone, false));
            t.call(new BlockBreakEvent(stone, p));
            assertEquals(1, t.vl(p, "InstaBreak"));
            // Under Mining Fatigue I a diamond pickaxe needs 950 ms for stone.
            p.getInventory().setItem(0, new ItemStack(Material.DIAMOND_PICKAXE));
            p.addPotionEffect(new PotionEffect(PotionEffectType.MINING_FATIGUE, 200, 0));
            t.call(new BlockDamageEvent(p, stone, false));
            Thread.sleep(650);
            t.call(new BlockBreakEvent(stone, p));
            assertEquals(2, t.vl(p, "InstaBreak"));
        }
    }

    @Test
    void leavesBrokenAtVanillaSpeedByHandOrWithShearsDoNotFlagInstaBreak() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            Block leaves = block(t, Material.OAK_LEAVES);
            // Leaves drop by hand, so vanilla needs 300 ms.
            t.call(new BlockDamageEvent(p, leaves, false));
            // The 350 ms wait is past those 300 ms.
            Thread.sleep(350);
            t.call(new BlockBreakEvent(leaves, p));
            assertEquals(0, t.vl(p, "InstaBreak"));
            // Shears cut leaves at speed 15: 100 ms even in the air.
            p.getInventory().setItem(0, new ItemStack(Material.SHEARS));
            // Set off the ground and broken at once; the test expects no flag even so.
            p.setOnGround(false);
            t.call(new BlockDamageEvent(p, leaves, false));
            t.call(new BlockBreakEvent(leaves, p));
            assertEquals(0, t.vl(p, "InstaBreak"));
        }
    }

    @Test
    void fiveOresOfOneTypeInOneSecondFlagVeinMiner() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Five breaks of one coal ore block flag VeinMiner.
            breakTimes(t, p, block(t, Material.COAL_ORE), 5);
            assertEquals(1, t.vl(p, "VeinMiner"));
        }
    }

    @Test
    void nineCropsHarvestedInOneSecondFlagAutoFarm() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Nine harvests of one wheat block flag AutoFarm.
            breakTimes(t, p, block(t, Material.WHEAT), 9);
            assertEquals(1, t.vl(p, "AutoFarm"));
        }
    }

    @Test
    void reelingTheMomentAFishBitesFlagsAutoFish() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            t.call(new PlayerFishEvent(p, PlayerFishEvent.State.BITE));
            // The catch is fired straight after the bite, with no pause.
            t.call(new PlayerFishEvent(p, PlayerFishEvent.State.CAUGHT_FISH));
            assertEquals(1, t.vl(p, "AutoFish"));
        }
    }

    @Test
    void respawningTheMomentThePlayerDiesFlagsAutoRespawn() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            t.call(new PlayerDeathEvent(p));
            // The respawn is fired straight after the death, with no pause.
            t.call(new PlayerRespawnEvent(p));
            assertEquals(1, t.vl(p, "AutoRespawn"));
        }
    }

    @Test
    void attackingRightAfterASlotSwitchFlagsAutoSwitch() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            var zombie = t.spawnZombie(0.5, 64, 2);
            // The slot switch from 0 to 1 comes just before the attack, and one tick follows
            // before the count is read.
            t.call(new PlayerItemHeldEvent(p, 0, 1));
            t.attack(p, zombie, true);
            t.tick(1);
            assertEquals(1, t.vl(p, "AutoSwitch"));
        }
    }

    @Test
    void diggingABlockBehindThePlayerFlagsAutoMine() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Alex");
            // Yaw 180 faces the player toward negative z, while block() places the stone at z 2,
            // behind the player.
            p.teleport(new Location(t.world, 0.5, 64, 0.5, 180, 0));
            t.call(new BlockDamageEvent(p, block(t, Material.STONE), false));
            assertEquals(1, t.vl(p, "AutoMine"));
        }
    }
}
