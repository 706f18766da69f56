package dev.vallatec.bedrock;

import dev.vallatec.VallaTec;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Optional Bedrock-edition player detection.
 *
 * <p>Works by either:
 * <ul>
 *   <li>Checking the username against the configured {@code bedrock-prefix} (e.g. ".")</li>
 *   <li>Or, if the Floodgate plugin is enabled, asking its API</li>
 * </ul>
 *
 * <p>Detected Bedrock players are treated as bypassed by checks that consult
 * {@link #isBedrock(Player)}.
 */
public class BedrockSupport {

    private final VallaTec plugin;
    /**
     * Concurrent set because join/quit and check threads may touch it at once; holds UUIDs of
     * players detected as Bedrock on join.
     */
    private final Set<UUID> bedrockPlayers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final boolean enabled;
    private final String prefix;

    public BedrockSupport(VallaTec plugin) {
        this.plugin  = plugin;
        // When false, nothing is ever recorded and isBedrock always returns false.
        this.enabled = plugin.getConfig().getBoolean("bedrock.ignore-bedrock-players", true);
        this.prefix  = plugin.getConfig().getString("bedrock.bedrock-prefix", ".");
    }

    /**
     * Called when a player joins. Checks if they are a Bedrock player.
     * Results are kept until the player quits.
     */
    public void onJoin(Player player) {
        if (!enabled) return;

        // Method 1: Username prefix (works without Floodgate)
        if (player.getName().startsWith(prefix)) {
            // A prefix match is enough; Floodgate is not consulted for this player.
            bedrockPlayers.add(player.getUniqueId());
            return;
        }

        // Method 2: Floodgate API (if present)
        if (plugin.getServer().getPluginManager().isPluginEnabled("floodgate")) {
            try {
                Class<?> api = Class.forName("org.geysermc.floodgate.api.FloodgateApi");
                // Reflection keeps Floodgate an optional dependency: no compile-time link, so the
                // class loads without it.
                Object instance = api.getMethod("getInstance").invoke(null);
                boolean isBedrock = (Boolean) api.getMethod("isFloodgatePlayer", UUID.class)
                        .invoke(instance, player.getUniqueId());
                // Any reflection or API failure below leaves the player unrecorded, i.e. treated
                // as Java edition.
                if (isBedrock) bedrockPlayers.add(player.getUniqueId());
            } catch (Exception ignored) {
                // Floodgate API not available — fall back to prefix check only
            }
        }
    }

    public void onQuit(Player player) {
        // Removal keeps the set bounded to online players; a missed quit leaves a stale UUID.
        bedrockPlayers.remove(player.getUniqueId());
    }

    public boolean isBedrock(Player player) {
        // Checking enabled here also covers the case where the config is off and the set is empty.
        return enabled && bedrockPlayers.contains(player.getUniqueId());
    }
}
