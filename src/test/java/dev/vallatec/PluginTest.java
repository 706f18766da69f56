/*
 * Boots the plugin in a fresh temporary folder for each test and checks its lifecycle end to end.
 * Enabling writes a default config, logs the check count and starts PacketEvents; disabling stops
 * PacketEvents and drops player data. A plugin enabled first changes only the admin keys left
 * unset, and quitting clears data, freeze and alert cooldowns.
 */
package dev.vallatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.retrooper.packetevents.PacketEvents;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 3: load and enable, coexistence with GrimAC, player bookkeeping. */
class PluginTest {

    @TempDir Path dir;

    @Test
    void enablesEveryPartThenDisablesCleanly() throws Exception {
        TestServer t = new TestServer(dir);
        File config = new File(dir.toFile(), "VallaTec/config.yml");
        assertTrue(config.exists());
        // The default config leaves this key unset, so the command's default of true keeps the GUI
        // on.
        assertFalse(YamlConfiguration.loadConfiguration(config).isSet("admin.gui-enabled"));
        assertTrue(t.server.getConsoleLines().contains("[INFO] [VallaTec] VallaTec enabled — 40 checks active."));
        assertTrue(PacketEvents.getAPI().isInitialized());

        Player steve = t.join("Steve");
        // A console reload with a player online must still be accepted; dispatchCommand returns
        // true because onCommand always does.
        assertTrue(t.server.dispatchCommand(t.server.getConsoleSender(), "sac reload"));
        t.close();

        assertFalse(PacketEvents.getAPI().isInitialized());
        // Steve never quit, so his missing data shows that disabling clears the tracked players.
        assertNull(t.plugin.getPlayerDataManager().get(steve));
        assertTrue(t.server.getConsoleLines().contains("[INFO] [VallaTec] VallaTec disabled."));
    }

    @Test
    void grimTurnsOffOnlyTheAdminKeysTheAdminLeftUnset() throws Exception {
        File config = new File(dir.toFile(), "VallaTec/config.yml");
        config.getParentFile().mkdirs();
        // Only gui-enabled is written by hand; the plugin named below, enabled first, must turn
        // off the other admin keys and alert broadcast yet keep this explicit true.
        Files.writeString(config.toPath(), "admin:\n  gui-enabled: true\n");

        new TestServer(dir, "GrimAC").close();

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(config);
        assertTrue(saved.getBoolean("admin.gui-enabled", false));
        assertFalse(saved.getBoolean("admin.freeze-enabled", true));
        assertFalse(saved.getBoolean("admin.spectate-enabled", true));
        assertFalse(saved.getBoolean("alerts.broadcast", true));
    }

    @Test
    void joinTracksAndQuitForgetsDataFreezeAndCooldowns() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player staff = t.join("Mod");
            staff.setPermission("vallatec.alerts", true);
            Player alex = t.join("Alex");
            assertNotNull(t.plugin.getPlayerDataManager().get(alex));
            t.server.dispatchCommand(t.server.getConsoleSender(), "sac freeze Alex");
            // The freeze is set first so the quit below has something to clear, and the one
            // AutoRespawn flag starts a cooldown.
            assertEquals(1, t.respawnAtOnce(alex));

            t.server.quit(alex);
            assertNull(t.plugin.getPlayerDataManager().get(alex));
            assertFalse(t.plugin.getFreezeManager().isFrozen(alex));

            // Rejoins under the same name and flags at once: two AutoRespawn messages to staff
            // mean the second alert was not held back by the first session's cooldown.
            t.respawnAtOnce(t.join("Alex"));
            assertEquals(2, staff.getReceivedMessages().stream().filter(m -> m.contains("AutoRespawn")).count());
        }
    }
}
