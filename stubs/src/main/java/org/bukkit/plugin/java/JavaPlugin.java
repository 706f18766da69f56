package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in (stubs/) for org.bukkit.plugin.java.JavaPlugin: a plugin's data folder, config.yml,
 * logger and commands. The host calls init before onLoad.
 */
public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private String name;
    private Logger logger;
    private YamlConfiguration config;

    /** Host: hands the plugin its server, data folder and name. */
    public final void init(Server server, File dataFolder, String name) {
        this.server     = server;
        this.dataFolder = dataFolder;
        this.name       = name;
        this.logger     = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                server.print("[" + r.getLevel() + "] [" + name + "] " + r.getMessage());
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    public void onLoad()    {}
    public void onEnable()  {}
    public void onDisable() {}

    public Server getServer()     { return server; }
    public File getDataFolder()   { return dataFolder; }
    public String getName()       { return name; }
    public Logger getLogger()     { return logger; }

    public Command getCommand(String name) { return server.getPluginCommand(name); }

    /** The settings read from config.yml in the data folder. */
    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        // Reads the file alone; Bukkit also sets the bundled config.yml as defaults.
        config = YamlConfiguration.loadConfiguration(configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e.getMessage());
        }
    }

    /** Copies the config.yml bundled with the plugin into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) return;
        // A missing bundled config.yml throws NullPointerException here; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e.getMessage());
        }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }
}
