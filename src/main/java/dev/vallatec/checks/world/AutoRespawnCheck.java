package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * AutoRespawn — detects auto-respawn by measuring the time between the
 * player's death and the respawn.
 */
public class AutoRespawnCheck extends Check {

    public AutoRespawnCheck(VallaTec plugin) {
        super(plugin, "AutoRespawn");
    }

    /**
     * Called when the player dies. Records the death time.
     */
    public void onDeath(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        data.deathMs = nowMs;
    }

    /**
     * Called when the player respawns.
     * If the respawn happened too fast after death, flag it.
     */
    public void onRespawn(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;
        // Zero means no recorded death, so respawns without a tracked death are never judged.
        if (data.deathMs <= 0) return;

        long reaction = nowMs - data.deathMs;
        long minMs = plugin.getConfig().getLong("AutoRespawn.min-respawn-ms", 150);

        // Unlike the fishing check, a negative delay is not excluded and would flag.
        if (reaction < minMs) {
            flag(data, String.format("respawnDelay=%dms (min %dms)", reaction, minMs));
        }
        // Cleared after one use so a single death is judged once.
        data.deathMs = 0;
    }
}
