package dev.vallatec.alert;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;
import dev.vallatec.logging.ViolationLogger;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

/**
 * Receives every flag: logs it, then alerts staff and the console. Checks call it from packet
 * threads as well as the main thread.
 */
public class AlertManager {

    private final VallaTec plugin;
    private final AlertCooldownManager cooldowns;
    /**
     * Volatile so that flag, which runs on packet threads as well as the main thread, sees a
     * logger set from another thread.
     */
    private volatile ViolationLogger logger;

    public AlertManager(VallaTec plugin) {
        this.plugin    = plugin;
        // The cooldown length is read once here, so a config reload does not change it.
        this.cooldowns = new AlertCooldownManager(plugin.getConfig().getLong("alerts.cooldown-seconds", 5));
    }

    public void setLogger(ViolationLogger logger) {
        this.logger = logger;
    }

    /**
     * Logs the flag, then sends one alert line to every online player with the alerts permission
     * and to the console, unless broadcast is off or this player's check is still cooling down.
     */
    public void flag(PlayerData data, String checkName, String detail, int vl) {
        // Logging comes before the broadcast switch and the cooldown, so every flag is logged even
        // when no alert goes out.
        if (logger != null) logger.log(data, checkName, detail, vl);

        // Read at each flag, so an edit or a reload applies at once.
        if (!plugin.getConfig().getBoolean("alerts.broadcast", true)) return;
        if (!cooldowns.shouldAlert(data.getUuid(), checkName)) return;

        Component alert = Component.text("[VallaTec] ", NamedTextColor.DARK_RED)
                .append(Component.text(data.getName(), NamedTextColor.YELLOW))
                .append(Component.text(" failed ", NamedTextColor.GRAY))
                .append(Component.text(checkName, NamedTextColor.RED))
                .append(Component.text(String.format(" (%s) VL:%d", detail, vl), NamedTextColor.GRAY));

        for (Player staff : plugin.getServer().getOnlinePlayers()) {
            if (Check.hasAlertsPermission(staff)) staff.sendMessage(alert);
        }
        plugin.getServer().getConsoleSender().sendMessage(alert);
    }

    /**
     * Forgets the player's alert cooldowns, on quit.
     */
    public void removePlayer(UUID uuid) {
        cooldowns.remove(uuid);
    }
}
