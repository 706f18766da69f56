/*
 * Bukkit plugin entry point that sets up the PacketEvents library and all subsystems, then exposes
 * them through accessors and a static instance. onLoad stores the instance and loads PacketEvents,
 * and onEnable then finishes setup in a fixed order: it writes the default config, turns off
 * overlapping admin features when the named plugin is enabled, builds the subsystems, registers
 * the check manager's packet listeners, starts PacketEvents, and registers the Bukkit listener and
 * the command. onDisable stops PacketEvents and releases player data and the violation log.
 */
package dev.vallatec;

import com.github.retrooper.packetevents.PacketEvents;

import dev.vallatec.admin.FreezeManager;
import dev.vallatec.admin.ViolationsGUI;
import dev.vallatec.alert.AlertManager;
import dev.vallatec.bedrock.BedrockSupport;
import dev.vallatec.checks.CheckManager;
import dev.vallatec.command.VallaTecCommand;
import dev.vallatec.data.PlayerDataManager;
import dev.vallatec.listener.BukkitListener;
import dev.vallatec.logging.ViolationLogger;
import dev.vallatec.world.OreObfuscator;

import io.github.retrooper.packetevents.factory.spigot.SpigotPacketEventsBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class VallaTec extends JavaPlugin {

    /**
     * Set in onLoad, so getInstance returns null until the server has loaded the plugin.
     */
    private static VallaTec instance;

    private PlayerDataManager playerDataManager;
    private CheckManager      checkManager;
    private AlertManager      alertManager;
    private FreezeManager     freezeManager;
    private BedrockSupport    bedrockSupport;
    private ViolationLogger   violationLogger;
    private ViolationsGUI     violationsGUI;
    private OreObfuscator     oreObfuscator;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onLoad() {
        instance = this;

        // Initialise PacketEvents
        PacketEvents.setAPI(SpigotPacketEventsBuilder.build(this));
        // Loading happens here but init is deferred to onEnable, after the packet listeners are
        // registered.
        PacketEvents.getAPI().load();
    }

    @Override
    public void onEnable() {
        // Writes config.yml to the data folder if it is absent, which autoDisableAdminDuplicates
        // needs because it reads that file directly.
        saveDefaultConfig();

        // Auto-disable admin features that GrimAC already provides
        autoDisableAdminDuplicates();

        // Init subsystems before any packet/listener tasks can fire
        alertManager    = new AlertManager(this);
        violationLogger = new ViolationLogger(this);
        // The logger is attached after both objects exist, so alerts raised from the first packet
        // on can be logged.
        alertManager.setLogger(violationLogger);
        playerDataManager = new PlayerDataManager();
        bedrockSupport  = new BedrockSupport(this);
        freezeManager   = new FreezeManager(this);
        checkManager    = new CheckManager(this);
        violationsGUI   = new ViolationsGUI(this);
        oreObfuscator   = new OreObfuscator(this);

        // Register PacketEvents packet listeners
        PacketEvents.getAPI().getEventManager().registerListeners(checkManager.getPacketListeners());
        // Started only after registration so the check listeners receive packets from the start.
        PacketEvents.getAPI().init();

        // Register Bukkit events
        getServer().getPluginManager().registerEvents(new BukkitListener(this), this);

        // Register command
        getCommand("vallatec").setExecutor(new VallaTecCommand(this));

        // The count comes from the check manager at runtime.
        getLogger().info("VallaTec enabled — " + checkManager.getCheckCount() + " checks active.");
    }

    /**
     * If GrimAC is enabled, turns off the admin and alert features it duplicates
     * (GUI, freeze, spectate, standalone alerts), unless the key is set
     * explicitly in config.yml. Detection checks are left untouched.
     */
    private void autoDisableAdminDuplicates() {
        boolean grimPresent = getServer().getPluginManager().isPluginEnabled("GrimAC");
        // Without the named plugin, config values are left exactly as loaded.
        if (!grimPresent) return;

        // Keys that GrimAC already handles — disable only if not explicitly set
        String[][] adminFeatures = {
            {"admin.gui-enabled",       "/sac gui    (GrimAC has its own violations GUI)"},
            {"admin.freeze-enabled",    "/sac freeze (GrimAC has /grim freeze)"},
            {"admin.spectate-enabled",  "/sac spectate (GrimAC has /grim spectate)"},
            {"alerts.broadcast",        "standalone alert broadcast (flags already route through GrimAC alerts)"},
        };

        List<String> autoDisabled = new ArrayList<>();
        // Tracks whether any key changed, so the file is rewritten only when needed.
        boolean dirty = false;

        // Load the saved config from disk (before auto-disable) to check explicit overrides
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            getLogger().warning("config.yml not found after saveDefaultConfig() — skipping auto-disable.");
            return;
        }
        // Reads the file from disk on its own, so only keys actually written in config.yml count
        // as explicit; getConfig() is the in-memory copy that gets changed and saved.
        YamlConfiguration savedConfig = YamlConfiguration.loadConfiguration(configFile);

        for (String[] feature : adminFeatures) {
            String key  = feature[0];
            String desc = feature[1];
            // Only auto-disable if NOT explicitly set in config.yml
            if (!savedConfig.isSet(key)) {
                getConfig().set(key, false);
                autoDisabled.add(desc);
                dirty = true;
            }
        }

        // Saving writes the false values into config.yml, so on later starts those keys count as
        // explicitly set and keep whatever the admin changes them to.
        if (dirty) saveConfig();

        getLogger().info("GrimAC detected — all 40 detection checks remain ENABLED.");
        if (!autoDisabled.isEmpty()) {
            getLogger().info("Auto-disabled duplicate admin features (GrimAC already provides these):");
            autoDisabled.forEach(d -> getLogger().info("  - " + d));
            getLogger().info("To re-enable any, set the key to 'true' in config.yml and run /sac reload.");
        }
    }

    @Override
    public void onDisable() {
        // Stopped first so no packet handler runs while player data and the log are being
        // released.
        PacketEvents.getAPI().terminate();

        // Null checks cover a disable that happens before onEnable has created these objects.
        if (playerDataManager != null) playerDataManager.cleanup();
        if (violationLogger   != null) violationLogger.close();

        getLogger().info("VallaTec disabled.");
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public static VallaTec getInstance()              { return instance; }
    /**
     * These getters return null until onEnable has run.
     */
    public PlayerDataManager getPlayerDataManager()  { return playerDataManager; }
    public CheckManager getCheckManager()             { return checkManager; }
    public AlertManager getAlertManager()             { return alertManager; }
    public FreezeManager getFreezeManager()           { return freezeManager; }
    public BedrockSupport getBedrockSupport()         { return bedrockSupport; }
    public ViolationsGUI getViolationsGUI()           { return violationsGUI; }
}
