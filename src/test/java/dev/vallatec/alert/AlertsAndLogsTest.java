/*
 * Checks the alert path. Each flag is written to the log file, and also to the SQLite database
 * when that is switched on. Staff and the console get one line per player and check within each
 * cooldown, and none when broadcast is off. awaitAsync waits for scheduled async tasks before the
 * files are read.
 */
package dev.vallatec.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vallatec.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 to 7: staff alerts with their cooldown and switch, the log file and the database log. */
class AlertsAndLogsTest {

    @TempDir Path dir;

    private List<String> logLines() throws Exception {
        return Files.readAllLines(dir.resolve("VallaTec/logs/vallatec.log"));
    }

    @Test
    void alertReachesStaffOncePerCooldownWhileEveryFlagIsLogged() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            Player staff = t.join("Mod");
            staff.setPermission("vallatec.alerts", true);
            Player other = t.join("Other");
            Player cheater = t.join("Cheater");

            // Two flags back to back fall in one cooldown, so only the first, at VL 1, is alerted.
            t.respawnAtOnce(cheater);
            t.respawnAtOnce(cheater);
            t.server.getScheduler().awaitAsync();

            assertEquals(1, staff.getReceivedMessages().size());
            assertTrue(staff.getReceivedMessages().get(0).matches(
                    "\\[VallaTec] Cheater failed AutoRespawn \\(respawnDelay=\\d+ms \\(min 150ms\\)\\) VL:1"));
            // Other has no alerts permission and gets nothing; the console gets the very line
            // staff saw.
            assertTrue(other.getReceivedMessages().isEmpty());
            assertTrue(t.server.getConsoleLines().contains(staff.getReceivedMessages().get(0)));
            // Both flags reach the log whatever the cooldown; the second line carries VL 2 and the
            // player's UUID in parentheses after the name.
            assertEquals(2, logLines().size());
            assertTrue(logLines().get(1).matches("\\[.+] Cheater \\(" + cheater.getUniqueId()
                    + "\\) failed AutoRespawn \\(respawnDelay=\\d+ms \\(min 150ms\\)\\) VL:2"));
        }
    }

    @Test
    void broadcastOffSendsNoAlertYetLogs() throws Exception {
        try (TestServer t = new TestServer(dir)) {
            // Switched off before anyone joins; the one flag still produces one log line.
            t.config("alerts.broadcast", false);
            Player staff = t.join("Mod");
            staff.setPermission("vallatec.alerts", true);

            t.respawnAtOnce(t.join("Cheater"));
            t.server.getScheduler().awaitAsync();

            assertTrue(staff.getReceivedMessages().isEmpty());
            assertEquals(1, logLines().size());
        }
    }

    @Test
    void databaseLogKeepsARowPerFlagInSqlite() throws Exception {
        Files.createDirectories(dir.resolve("VallaTec"));
        // Only the database switch is given; every other key keeps its default.
        Files.writeString(dir.resolve("VallaTec/config.yml"), "logging:\n  log-to-database: true\n");
        try (TestServer t = new TestServer(dir)) {
            Player cheater = t.join("Cheater");
            t.respawnAtOnce(cheater);
            t.respawnAtOnce(cheater);
        }

        // Read after the server has closed; ORDER BY vl returns the rows as VL 1, then 2.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("VallaTec/vallatec.db"));
             ResultSet rows = db.createStatement().executeQuery(
                     "SELECT player_name, check_name, vl FROM violations ORDER BY vl")) {
            for (int vl = 1; vl <= 2; vl++) {
                assertTrue(rows.next());
                assertEquals("Cheater AutoRespawn " + vl,
                        rows.getString(1) + " " + rows.getString(2) + " " + rows.getInt(3));
            }
            // There must be no third row.
            assertTrue(!rows.next());
        }
    }
}
