/*
 * Exercises the movement checks through TestServer: host-side moves via t.server.move, client
 * packets via t.position and t.rotate, sneak toggles as Bukkit events, and ticks via t.tick. Each
 * test builds a fresh server in the temp folder and joins one player. It then changes blocks,
 * potion effects, health or other player state around that player. Finally it compares t.vl for a
 * check name before and after the step that should flag.
 */
package dev.vallatec.checks.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vallatec.TestServer;

import java.nio.file.Path;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The movement checks, driven by host moves, client packets, sneak toggles and server ticks. */
class MovementChecksTest {

    @TempDir Path dir;

    /**
     * Host-side move of the player to (x, y, z) in the test world; onGround is passed through as
     * given, not derived from the blocks there.
     */
    private static void move(TestServer t, Player p, double x, double y, double z, boolean onGround) {
        t.server.move(p, new Location(t.world, x, y, z), onGround);
    }

    @Test
    void jesusFlagsTenGroundedTicksOnWater() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // Standing on the floor of one-block-deep water is wading, not walking on it.
            t.world.setType(0, 63, 0, Material.STONE);
            t.world.setType(0, 64, 0, Material.WATER);
            // Ten ticks while wading must give no flag.
            t.tick(10);
            assertEquals(0, t.vl(p, "Jesus"));
            // Now water is the block under the player's feet and air is at y 64, so the player
            // stands on the water's surface.
            t.world.setType(0, 64, 0, Material.AIR);
            t.world.setType(0, 63, 0, Material.WATER);
            // Nine ticks on the surface stay clean and the tenth flags; the ten wading ticks
            // before did not count toward this.
            t.tick(9);
            assertEquals(0, t.vl(p, "Jesus"));
            t.tick(1);
            assertEquals(1, t.vl(p, "Jesus"));
        }
    }

    @Test
    void strafeFlagsEvenYawStepsRightAfterAnAttack() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // An attack on a zombie two blocks ahead, then one tick, so the turns below come right
            // after an attack.
            t.attack(p, t.spawnZombie(0.5, 64, 2.5), true);
            t.tick(1);
            // Twenty rotations whose yaw grows by exactly 4 degrees each, from 4 to 80, give the
            // evenly spaced yaw steps.
            for (int i = 1; i <= 20; i++) t.rotate(p, 4f * i, 0);
            assertEquals(1, t.vl(p, "Strafe"));
        }
    }

    @Test
    void blinkFlagsAFarPositionAfterALongSilence() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // The maximum gap is lowered to 50 ms, so the 100 ms sleep below exceeds it twice
            // over.
            t.config("Blink.max-gap-ms", 50);
            Player p = t.join("Steve");
            t.position(p, 0.5, 64, 0.5);
            // A 6-block step along x with no pause does not flag, so distance alone is not enough.
            t.position(p, 6.5, 64, 0.5);
            assertEquals(0, t.vl(p, "Blink"));
            Thread.sleep(100);
            // After 100 ms of silence the same 6-block step flags.
            t.position(p, 12.5, 64, 0.5);
            assertEquals(1, t.vl(p, "Blink"));
        }
    }

    @Test
    void invWalkFlagsWalkingOnlyWhileAChestIsOpen() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // A 0.3 step along x with no inventory open gives no flag.
            move(t, p, 0.8, 64, 0.5, true);
            assertEquals(0, t.vl(p, "InvWalk"));
            p.openInventory(Bukkit.createInventory(null, 27, Component.text("Chest")));
            // The same 0.3 step once a 27-slot chest inventory is open flags InvWalk.
            move(t, p, 1.1, 64, 0.5, true);
            assertEquals(1, t.vl(p, "InvWalk"));
        }
    }

    @Test
    void antiAfkFlagsTwentyIdenticalTurnsWithoutCombat() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // Twenty turns, each 0.5 degrees more than the last, with no attack before them; they
            // flag AntiAFK, while Strafe stays at 0, unlike the attack-preceded turns above.
            for (int i = 1; i <= 20; i++) t.rotate(p, 0.5f * i, 0);
            assertEquals(1, t.vl(p, "AntiAFK"));
            assertEquals(0, t.vl(p, "Strafe"));
        }
    }

    @Test
    void highJumpFlagsOnlyAJumpAboveVanillaHeight() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // A 0.42 rise, the first tick of a vanilla jump, then a landing at 64 gives no flag; a
            // 0.8 rise from the ground flags.
            move(t, p, 0.5, 64.42, 0.5, false);
            move(t, p, 0.5, 64, 0.5, true);
            assertEquals(0, t.vl(p, "HighJump"));
            move(t, p, 0.5, 64.8, 0.5, false);
            assertEquals(1, t.vl(p, "HighJump"));
        }
    }

    @Test
    void fastLadderFlagsClimbingTooFast() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            t.world.setType(0, 64, 0, Material.LADDER);
            // With a ladder in the player's block, a 0.3 rise in one move flags FastLadder.
            move(t, p, 0.5, 64.3, 0.5, true);
            assertEquals(1, t.vl(p, "FastLadder"));
        }
    }

    @Test
    void noWebFlagsWalkingFastInsideACobweb() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            t.world.setType(0, 64, 0, Material.COBWEB);
            // A 0.3 horizontal step inside a cobweb flags NoWeb.
            move(t, p, 0.8, 64, 0.5, true);
            assertEquals(1, t.vl(p, "NoWeb"));
        }
    }

    @Test
    void regenFlagsHealingFasterThanNaturalRegeneration() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // Health goes from 10 to 20 between two ticks about 550 ms apart, that is 10 HP in
            // about half a second.
            p.setHealth(10);
            t.tick(1);
            Thread.sleep(550);
            p.setHealth(20);
            t.tick(1);
            assertEquals(1, t.vl(p, "Regen"));
            // One HP back after health held still for 1.5 s is natural regeneration.
            p.setHealth(19);
            // Each tick between health changes gives the check a sample: the health of 19 is held
            // for the 1500 ms sleep, and the final 550 ms gap matches the gap that flagged above.
            t.tick(1);
            Thread.sleep(1500);
            t.tick(1);
            p.setHealth(20);
            t.tick(1);
            Thread.sleep(550);
            t.tick(1);
            assertEquals(1, t.vl(p, "Regen"));
        }
    }

    @Test
    void antiHungerFlagsSprintingPast200TicksWithoutFoodLoss() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            p.setSprinting(true);
            p.setFoodLevel(19);
            // Saturation takes the exhaustion first, so food holds while there is any left.
            t.tick(202);
            assertEquals(0, t.vl(p, "AntiHunger"));
            p.setSaturation(0);
            // With saturation at zero, 201 ticks stay clean and the 202nd flags, so the ticks
            // spent with saturation do not carry over.
            t.tick(201);
            assertEquals(0, t.vl(p, "AntiHunger"));
            t.tick(1);
            assertEquals(1, t.vl(p, "AntiHunger"));
        }
    }

    @Test
    void antiCactusFlagsStandingOnCactusWithoutDamage() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // One tick before the cactus is placed under the player.
            t.tick(1);
            t.world.setType(0, 63, 0, Material.CACTUS);
            // Cactus takes no health from a creative player, nor while absorption hearts last.
            p.setGameMode(GameMode.CREATIVE);
            t.tick(20);
            p.setGameMode(GameMode.SURVIVAL);
            p.setAbsorptionAmount(4);
            t.tick(20);
            assertEquals(0, t.vl(p, "AntiCactus"));
            p.setAbsorptionAmount(0);
            // With absorption gone, 20 survival ticks on cactus flag.
            t.tick(20);
            assertEquals(1, t.vl(p, "AntiCactus"));
        }
    }

    @Test
    void antiPotionFlagsOutrunningSlowness() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // A first 0.3 step sets a starting position before Slowness is applied.
            move(t, p, 0.8, 64, 0.5, true);
            // Under Slowness I a sprint moves about 0.24 a tick, and a sprint-jump's take-off 0.44.
            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 0));
            p.setSprinting(true);
            // Steps of 0.24 while sprinting and 0.44 with a 0.42 rise match those speeds, so
            // neither flags.
            move(t, p, 1.04, 64, 0.5, true);
            move(t, p, 1.48, 64.42, 0.5, false);
            assertEquals(0, t.vl(p, "AntiPotion"));
            p.setSprinting(false);
            // Sprint is off and the amplifier is 1, Slowness II; a 0.30 horizontal step at the
            // same height then flags.
            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 1));
            move(t, p, 1.78, 64.42, 0.5, true);
            assertEquals(1, t.vl(p, "AntiPotion"));
        }
    }

    @Test
    void parkourFlagsTheEighthJumpInARowFromABlockEdge() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // The player starts at x 0.9, near the +x edge of the block.
            move(t, p, 0.9, 64, 0.5, true);
            // Each pass checks for no flag, then jumps 0.42 and lands at the same x; the check
            // after the loop expects the eighth jump to be the one that flags.
            for (int i = 0; i < 8; i++) {
                assertEquals(0, t.vl(p, "Parkour"));
                move(t, p, 0.9, 64.42, 0.5, false);
                move(t, p, 0.9, 64, 0.5, true);
            }
            assertEquals(1, t.vl(p, "Parkour"));
        }
    }

    @Test
    void sneakSpamFlagsTheNinthToggleWithinASecond() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player p = t.join("Steve");
            // Eight toggles back to back stay clean; the ninth flags.
            for (int i = 0; i < 8; i++) t.call(new PlayerToggleSneakEvent(p));
            assertEquals(0, t.vl(p, "SneakSpam"));
            t.call(new PlayerToggleSneakEvent(p));
            assertEquals(1, t.vl(p, "SneakSpam"));
        }
    }
}
