/*
 * Writes check violations to an append-only text file, a SQL table, both, or neither, as chosen in
 * the plugin config. The constructor reads the two flags and opens the file writer and database
 * connection once. A setup failure only logs a warning and leaves that handle null, so later
 * writes to that target are skipped. log builds the line and timestamp on the caller's thread and
 * does the writing on an asynchronous Bukkit task. close releases both handles.
 */
package dev.vallatec.logging;

import dev.vallatec.VallaTec;
import dev.vallatec.data.PlayerData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.scheduler.BukkitRunnable;

public class ViolationLogger {

    private final VallaTec plugin;
    private final boolean logToFile;
    private final boolean logToDatabase;

    private Connection dbConnection;
    /**
     * A 24-hour clock with second precision; the same string goes into the file line and the TEXT
     * timestamp column.
     */
    private final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private PrintWriter fileWriter;

    public ViolationLogger(VallaTec plugin) {
        this.plugin = plugin;
        this.logToFile     = plugin.getConfig().getBoolean("logging.log-to-file", true);
        this.logToDatabase = plugin.getConfig().getBoolean("logging.log-to-database", false);

        // The file and the database are set up independently, so one can fail while the other
        // still works.
        if (logToFile) setupFile();
        if (logToDatabase) setupDatabase();
    }

    private void setupFile() {
        try {
            File logsDir = new File(plugin.getDataFolder(), "logs");
            // mkdirs also creates the plugin's data folder if that is missing.
            if (!logsDir.exists()) logsDir.mkdirs();
            File logFile = new File(logsDir, "vallatec.log");
            // The append flag keeps earlier lines across restarts instead of truncating the file.
            fileWriter = new PrintWriter(new FileWriter(logFile, true));
        } catch (IOException e) {
            plugin.getLogger().warning("Could not create log file: " + e.getMessage());
        }
    }

    private void setupDatabase() {
        try {
            String type = plugin.getConfig().getString("database.type", "sqlite");

            // Any type other than sqlite, compared case-insensitively, takes the MySQL branch.
            if (type.equalsIgnoreCase("sqlite")) {
                File dbFile = new File(plugin.getDataFolder(), plugin.getConfig().getString("database.sqlite-file", "vallatec.db"));
                // Loading the driver class by name throws ClassNotFoundException when the driver
                // is absent, which the catch below reports as a setup failure.
                Class.forName("org.sqlite.JDBC");
                dbConnection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            } else {
                String host = plugin.getConfig().getString("database.mysql.host", "localhost");
                int port    = plugin.getConfig().getInt("database.mysql.port", 3306);
                String db   = plugin.getConfig().getString("database.mysql.database", "vallatec");
                String user = plugin.getConfig().getString("database.mysql.username", "root");
                String pass = plugin.getConfig().getString("database.mysql.password", "");
                Class.forName("com.mysql.cj.jdbc.Driver");
                dbConnection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + db, user, pass);
            }

            // Errors from createTable reach the same catch as connection errors and are only
            // logged.
            createTable();
        } catch (Exception e) {
            plugin.getLogger().warning("Database setup failed: " + e.getMessage());
        }
    }

    private void createTable() throws SQLException {
        // The type is read again here; only mysql, case-insensitively, gets AUTO_INCREMENT, and
        // every other value gets SQLite's AUTOINCREMENT.
        String type = plugin.getConfig().getString("database.type", "sqlite");
        boolean isMysql = type.equalsIgnoreCase("mysql");
        String autoInc = isMysql ? "AUTO_INCREMENT" : "AUTOINCREMENT";
        String sql = "CREATE TABLE IF NOT EXISTS violations ("
                + "id INTEGER PRIMARY KEY " + autoInc + ","
                + "timestamp TEXT,"
                + "player_name TEXT,"
                + "player_uuid TEXT,"
                + "check_name TEXT,"
                + "detail TEXT,"
                + "vl INTEGER)";
        try (Statement stmt = dbConnection.createStatement()) {
            stmt.execute(sql);
        }
    }

    public void log(PlayerData data, String checkName, String detail, int vl) {
        // With both targets off, nothing is formatted or scheduled.
        if (!logToFile && !logToDatabase) return;
        // The timestamp is taken when log is called, not when the asynchronous task writes the
        // line.
        String timestamp = LocalDateTime.now().format(fmt);
        String line = "[" + timestamp + "] " + data.getName() + " (" + data.getUuid() + ") failed " + checkName + " (" + detail + ") VL:" + vl;

        // File and database I/O run off the calling thread, so a slow disk or database does not
        // hold up the caller.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (logToFile && fileWriter != null) {
                    fileWriter.println(line);
                    // Each line is flushed at once so it appears in the file without waiting for
                    // close.
                    fileWriter.flush();
                }

                if (logToDatabase && dbConnection != null) {
                    // Bound parameters store names and details containing quotes exactly as given.
                    String sql = "INSERT INTO violations (timestamp,player_name,player_uuid,check_name,detail,vl) VALUES (?,?,?,?,?,?)";
                    try (PreparedStatement ps = dbConnection.prepareStatement(sql)) {
                        ps.setString(1, timestamp);
                        ps.setString(2, data.getName());
                        ps.setString(3, data.getUuid().toString());
                        ps.setString(4, checkName);
                        ps.setString(5, detail);
                        ps.setInt(6, vl);
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        // A failed insert is only logged, so that violation is missing from the
                        // table.
                        plugin.getLogger().warning("DB log failed: " + e.getMessage());
                    }
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    public void close() {
        if (fileWriter != null) fileWriter.close();
        if (dbConnection != null) {
            // A failure while closing the connection is ignored so shutdown continues.
            try { dbConnection.close(); } catch (SQLException ignored) {}
        }
    }
}
