/*
 * Drives each combat check as the client and the server would, through PacketEvents packets,
 * Bukkit events and ticks, then reads the violation level or the staff alert. Zombies are placed
 * with their mid-height at the player's eye height, so only yaw and horizontal distance decide the
 * angles. Checks that queue attack work to the main thread need a tick before their result shows.
 */
package dev.vallatec.checks.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity.InteractAction;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityVelocity;

import dev.vallatec.TestServer;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The combat checks, driven through packets, events and ticks as a client and the server would. */
class CombatChecksTest {

    /** A zombie standing at this height has its mid-height level with a joined player's eyes. */
    private static final double EYE = 65.62 - 1.95 / 2;

    @TempDir Path dir;

    /** The attacks hit in turn, sleepMs apart, with a swing each. */
    private static void attacks(TestServer t, Player p, LivingEntity target, int n, long sleepMs) throws Exception {
        // The first attack goes at once, so n attacks span about (n - 1) × sleepMs; 11 at 60 ms
        // take about 600 ms.
        for (int i = 0; i < n; i++) {
            if (i > 0) Thread.sleep(sleepMs);
            t.attack(p, target, true);
        }
    }

    /** Runs the queued attack checks, then expects the staff member's KillAura alert for the sub-check. */
    private static void assertKillAura(TestServer t, Player mod, String subCheck) {
        // One tick lets the queued attack checks run before the alerts are read; the supplier
        // prints every received message when no line matches.
        t.tick(1);
        assertTrue(mod.getReceivedMessages().stream()
                .anyMatch(m -> m.startsWith("[VallaTec] Steve failed KillAura (" + subCheck)),
                () -> mod.getReceivedMessages().toString());
    }

    private static Player staff(TestServer t) {
        // Mod holds the alerts permission, so KillAura's sub-check name can be read from the alert
        // text.
        Player mod = t.join("Mod");
        mod.setPermission("vallatec.alerts", true);
        return mod;
    }

    @Test
    void autoClickerFlagsElevenClicksInAnInstant() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // Eleven swung attacks with no pause between them.
            attacks(t, steve, t.spawnZombie(0.5, EYE, 2.5), 11, 0);
            assertTrue(t.vl(steve, "AutoClicker") > 0);
        }
    }

    @Test
    void killAuraFlagsHitsWhileDead() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player mod = staff(t), steve = t.join("Steve");
            // Health 0 makes any attack a hit while dead.
            steve.setHealth(0);
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), true);
            assertKillAura(t, mod, "DeadHit");
        }
    }

    @Test
    void killAuraFlagsAttacksWithoutArmSwing() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player mod = staff(t), steve = t.join("Steve");
            // No arm-swing packet comes before the attack.
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), false);
            assertKillAura(t, mod, "NoSwing");
        }
    }

    @Test
    void killAuraFlagsRotationSnapRightAroundTheAttack() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player mod = staff(t), steve = t.join("Steve");
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), true);
            // A 20 degree turn of yaw right after the attack counts as a snap around it.
            t.rotate(steve, 20, 0);
            assertKillAura(t, mod, "RotSnap");
        }
    }

    @Test
    void killAuraFlagsHitsOutsideTheFieldOfView() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player mod = staff(t), steve = t.join("Steve");
            // Yaw 0 faces +Z in Minecraft, so a zombie at z -2.5 stands behind the player.
            t.attack(steve, t.spawnZombie(0.5, EYE, -2.5), true);
            assertKillAura(t, mod, "OutsideFOV");
        }
    }

    @Test
    void killAuraFlagsOmniDirectionalHitsWhenTheFovCheckIsOff() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // With the field-of-view sub-check off, the same hit from behind is reported as
            // OmniAura.
            t.config("KillAura.fov-check.enabled", false);
            Player mod = staff(t), steve = t.join("Steve");
            t.attack(steve, t.spawnZombie(0.5, EYE, -2.5), true);
            assertKillAura(t, mod, "OmniAura");
        }
    }

    @Test
    void killAuraFlagsSwitchingTargetsFasterThanTheMinimum() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player mod = staff(t), steve = t.join("Steve");
            // Two zombies half a block apart, hit back to back.
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), true);
            t.attack(steve, t.spawnZombie(1.0, EYE, 2.5), true);
            assertKillAura(t, mod, "TargetSwitch");
        }
    }

    @Test
    void silentAimFlagsHitsBehindTheReportedRotationOnly() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // Yaw 180 faces -Z, so the zombie at z 2.5 is about 180 degrees off the reported aim,
            // above the default maximum of 60, giving VL 1; the second zombie at z -1.5 is
            // straight ahead, so the level stays at 1.
            t.rotate(steve, 180, 0);
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), true);
            t.tick(1);
            assertEquals(1, t.vl(steve, "SilentAim"));
            t.attack(steve, t.spawnZombie(0.5, EYE, -1.5), true);
            t.tick(1);
            assertEquals(1, t.vl(steve, "SilentAim"));
        }
    }

    @Test
    void triggerbotFlagsAnAttackTheInstantTheCrosshairLands() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            LivingEntity zombie = t.spawnZombie(0.5, EYE, 2.5);
            // An interact packet on the zombie followed at once by the attack stands for the
            // crosshair landing and the hit in the same instant.
            t.receive(steve, new WrapperPlayClientInteractEntity(zombie.getEntityId(), InteractAction.INTERACT));
            t.attack(steve, zombie, true);
            assertEquals(1, t.vl(steve, "Triggerbot"));
        }
    }

    @Test
    void antiKnockbackFlagsAPlayerWhoStaysPutAfterVelocity() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // The server sends the velocity, then two identical positions show no movement; the
            // twelve ticks give the check time to judge.
            t.tick(3);
            t.send(steve, new WrapperPlayServerEntityVelocity(steve.getEntityId(), new Vector3d(0.4, 0.3, 0)));
            t.position(steve, 0.5, 64, 0.5);
            t.position(steve, 0.5, 64, 0.5);
            t.tick(12);
            assertEquals(1, t.vl(steve, "AntiKnockback"));
        }
    }

    @Test
    void aimAssistFlagsARotationSnappingOntoAnEntity() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            t.spawnZombie(-2.5, EYE, 0.5);
            // Yaw 90 faces -X, so turning from 0 to 90 lands straight on the zombie at x -2.5.
            t.rotate(steve, 90, 0);
            t.tick(1);
            assertEquals(1, t.vl(steve, "AimAssist"));
        }
    }

    @Test
    void criticalsFlagsAMeleeHitWhileFalling() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // Off the ground and with a fall distance, a melee hit counts as a critical.
            steve.setOnGround(false);
            steve.setFallDistance(0.5f);
            t.call(new EntityDamageByEntityEvent(steve, t.spawnZombie(0.5, 64, 2.5), DamageCause.ENTITY_ATTACK));
            assertEquals(1, t.vl(steve, "Criticals"));
        }
    }

    @Test
    void reachFlagsAHitFiveBlocksAway() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // The zombie stands five blocks along Z from the player.
            t.attack(steve, t.spawnZombie(0.5, EYE, 5.5), true);
            t.tick(1);
            assertEquals(1, t.vl(steve, "Reach"));
        }
    }

    @Test
    void fightBotFlagsAttacksAtARegularFastInterval() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // Eleven attacks 60 ms apart: a regular, fast interval.
            attacks(t, steve, t.spawnZombie(0.5, EYE, 2.5), 11, 60);
            assertEquals(1, t.vl(steve, "FightBot"));
        }
    }

    @Test
    void killPotionFlagsAHarmingPotionThrownRightAfterAnAttack() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // The tick runs the attack's queued work before the harming potion is thrown.
            t.attack(steve, t.spawnZombie(0.5, EYE, 2.5), true);
            t.tick(1);
            t.call(new ProjectileLaunchEvent(new ThrownPotion(steve,
                    List.of(new PotionEffect(PotionEffectType.INSTANT_DAMAGE, 1, 0)))));
            assertEquals(1, t.vl(steve, "KillPotion"));
        }
    }

    @Test
    void tpAuraFlagsAnAttackRightAfterATeleportSizedMove() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            // Two reported positions eight blocks apart along Z, confirmed by the server move,
            // then an attack on a zombie two blocks beyond.
            t.position(steve, 0.5, 64, 0.5);
            t.position(steve, 0.5, 64, 8.5);
            t.server.move(steve, new Location(t.world, 0.5, 64, 8.5), true);
            t.attack(steve, t.spawnZombie(0.5, 64, 10.5), true);
            t.tick(1);
            assertEquals(1, t.vl(steve, "TPAura"));
        }
    }
}
