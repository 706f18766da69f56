package dev.vallatec.checks;

import dev.vallatec.VallaTec;
import dev.vallatec.alert.AlertManager;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Base class for all checks.
 *
 * <p>Checks receive a {@link PlayerData} snapshot and decide whether to flag.
 */
public abstract class Check {

    protected final VallaTec plugin;
    protected final AlertManager alertManager;
    protected final String checkName;

    protected Check(VallaTec plugin, String checkName) {
        this.plugin        = plugin;
        this.alertManager  = plugin.getAlertManager();
        this.checkName     = checkName;
    }

    /**
     * Returns true if this check is enabled in config.
     */
    public boolean isEnabled() {
        // Keys are the check name verbatim, e.g. "AimAssist.enabled"; a missing key means enabled.
        return plugin.getConfig().getBoolean(checkName + ".enabled", true);
    }

    /**
     * Returns true if the player has admin permissions.
     */
    public static boolean hasAdminPermission(Player player) {
        // Null-safe so callers can pass a possibly offline lookup result directly.
        if (player == null) return false;
        return player.hasPermission("vallatec.admin")
                || player.hasPermission("grim.staff");
    }

    public static boolean hasAlertsPermission(Player player) {
        if (player == null) return false;
        return player.hasPermission("vallatec.alerts")
                || player.hasPermission("grim.alerts")
                || player.hasPermission("grim.staff");
    }

    /**
     * Returns true if the player should be skipped by this check: offline,
     * holding the global or per-check bypass permission, or on Bedrock.
     */
    protected boolean isBypassed(PlayerData data) {
        Player player = data.getPlayer();
        if (player == null) return true; // offline = skip
        if (player.hasPermission("vallatec.bypass")) return true;
        // An empty or absent per-check permission means no per-check bypass is applied.
        String perm = plugin.getConfig().getString(checkName + ".permission", "");
        if (perm != null && !perm.isEmpty() && player.hasPermission(perm)) return true;
        if (plugin.getBedrockSupport().isBedrock(player)) return true;
        return false;
    }

    /**
     * Flags a player for this check and sends an alert.
     */
    protected int flag(PlayerData data, String detail) {
        // The violation level returned is the count after this flag, so the first flag yields the
        // new total, not the old one.
        int vl = data.addViolation(checkName);
        alertManager.flag(data, checkName, detail, vl);
        return vl;
    }

    public String getCheckName() {
        return checkName;
    }
}
