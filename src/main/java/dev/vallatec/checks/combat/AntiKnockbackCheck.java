package dev.vallatec.checks.combat;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Detects clients that ignore knockback (reducing or nullifying velocity).
 *
 * <p>When the server sends a velocity to a player, we store the sent
 * velocity vector. Once enough ticks have passed, if the player's observed
 * position delta does not reflect at least a portion of the sent velocity,
 * we flag.
 *
 * <p><b>Ping compensation:</b> On high-latency connections, the server-sent
 * velocity arrives at the client with delay. We compensate by waiting
 * {@code ping-compensation-ticks} ticks before evaluating.
 */
public class AntiKnockbackCheck extends Check {

    public AntiKnockbackCheck(VallaTec plugin) {
        super(plugin, "AntiKnockback");
    }

    /**
     * Called when a velocity packet is about to be sent to the player.
     * Stores the velocity for later evaluation.
     */
    public void onVelocitySent(PlayerData data, double vx, double vy, double vz, long serverTick) {
        // Only track horizontal velocity — we ignore vertical (jump physics)
        double horizMag = Math.sqrt(vx * vx + vz * vz);
        // Threshold 0.1 applies to horizontal magnitude only; a purely vertical push is never
        // tracked.
        if (horizMag < 0.1) return; // tiny velocities (noise) ignored

        data.sentKbX = vx;
        data.sentKbY = vy;
        data.sentKbZ = vz;
        // A new velocity overwrites any pending one, so only the latest knockback is judged.
        data.kbSentTick = serverTick;
        data.kbAcknowledged = false;
    }

    /**
     * Called each tick to evaluate whether a sent KB should
     * have been applied by now.
     */
    public void onTick(PlayerData data, long currentTick) {
        if (!isEnabled()) return;
        if (data.kbAcknowledged) return;
        // Zero marks "nothing pending"; it is reset after every evaluation.
        if (data.kbSentTick <= 0) return;

        int compensationTicks = plugin.getConfig().getInt("AntiKnockback.ping-compensation-ticks", 10);
        long ticksSinceSent = currentTick - data.kbSentTick;

        // With the default 10 ticks, evaluation happens about half a second after sending at 20
        // TPS.
        if (ticksSinceSent < compensationTicks) return; // too early to judge

        // Compute expected horizontal delta from sent velocity
        double horizMag = Math.sqrt(data.sentKbX * data.sentKbX + data.sentKbZ * data.sentKbZ);
        if (horizMag < 0.1) {
            data.kbAcknowledged = true;
            return;
        }

        // Compute actual delta from the recorded positions
        if (data.positionHistory.size() < 2) {
            // Too little history to measure: the knockback is dropped unjudged rather than
            // flagged.
            data.kbAcknowledged = true;
            return;
        }

        // We measure how much the player actually moved in the direction of the KB
        // between the oldest and newest recorded positions
        Object[] arr = data.positionHistory.toArray();

        // Entries are assumed to be double arrays of x, y, z; only x and z are used.
        double[] oldest = (double[]) arr[0];
        double[] newest = (double[]) arr[arr.length - 1];

        double movedX = newest[0] - oldest[0];
        double movedZ = newest[2] - oldest[2];

        // Dot product of actual movement vs sent KB direction
        double dot = (movedX * data.sentKbX + movedZ * data.sentKbZ) /
                (Math.sqrt(movedX * movedX + movedZ * movedZ) * horizMag + 1e-9);

        double minRatio = plugin.getConfig().getDouble("AntiKnockback.min-acceptance-ratio", 0.3);

        // dot < 0 means moved AGAINST the KB direction. dot < minRatio means barely moved in it.
        double movedDist = Math.sqrt(movedX * movedX + movedZ * movedZ);
        // With the default 0.3, movement more than about 72 degrees off the push direction is
        // flagged.
        if (movedDist < 0.05 || dot < minRatio) {
            // Player moved less than 5cm or in wrong direction — suspicious
            Player player = data.getPlayer();
            if (player != null && player.isOnline()) {
                flag(data, String.format("moved=%.2f dot=%.2f sentKB=%.2f", movedDist, dot, horizMag));
            }
        }

        // Cleared whether or not it flagged, so each knockback is judged at most once.
        data.kbAcknowledged = true;
        data.kbSentTick = 0;
    }
}
