package dev.vallatec.checks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vallatec.TestServer;
import dev.vallatec.world.OreObfuscator;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: per-check switch, bypass permissions and Bedrock players; job 13: OreObfuscator. */
class CheckControlsTest {

    @TempDir Path dir;

    @Test
    void switchedOffCheckStaysSilent() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // A per-check switch lives under the check's own name.
            t.config("AutoRespawn.enabled", false);
            assertEquals(0, t.respawnAtOnce(t.join("Steve")));
        }
    }

    @Test
    void bypassPermissionSkipsLiveAndCachedChecks() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player steve = t.join("Steve");
            steve.setPermission("vallatec.bypass", true);
            t.tick(1);
            LivingEntity zombie = t.spawnZombie(0.5, 64, 2.5);
            // Twelve swung attacks in an instant would flag AutoClicker for an ordinary player, as
            // eleven do in the combat tests, so zero shows that bypass also covers the
            // packet-driven checks.
            for (int i = 0; i < 12; i++) t.attack(steve, zombie, true);

            assertEquals(0, t.respawnAtOnce(steve));
            assertEquals(0, t.vl(steve, "AutoClicker"));
        }
    }

    @Test
    void perCheckPermissionSkipsOnlyThatCheck() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // The config names the permission; holding it skips AutoRespawn only.
            t.config("AutoRespawn.permission", "server.fastrespawn");
            Player steve = t.join("Steve");
            steve.setPermission("server.fastrespawn", true);

            assertEquals(0, t.respawnAtOnce(steve));
            // A bite followed at once by a catch still flags AutoFish, so the permission did not
            // reach other checks.
            t.call(new PlayerFishEvent(steve, PlayerFishEvent.State.BITE));
            t.call(new PlayerFishEvent(steve, PlayerFishEvent.State.CAUGHT_FISH));
            assertEquals(1, t.vl(steve, "AutoFish"));
        }
    }

    @Test
    void bedrockPlayersAreSkippedByPrefixAndThroughFloodgate() throws Exception {
        try (TestServer t = new TestServer(dir, "floodgate")) {
            // A name prefix and the plugin enabled first each mark a Bedrock player; Steve,
            // joining normally, still gets VL 1.
            assertEquals(0, t.respawnAtOnce(t.join(".Pocket")));
            assertEquals(0, t.respawnAtOnce(t.server.joinBedrock("Tablet")));
            assertEquals(1, t.respawnAtOnce(t.join("Steve")));
        }
    }

    @Test
    void oreObfuscatorHidesListedOresOnly() {
        // Deepslate diamond ore is on the hidden list; nether quartz ore is not.
        assertTrue(OreObfuscator.isHiddenOre(Material.DEEPSLATE_DIAMOND_ORE));
        assertFalse(OreObfuscator.isHiddenOre(Material.NETHER_QUARTZ_ORE));
    }
}
