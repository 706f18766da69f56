/*
 * Flags a player whose yaw keeps turning by the same step. Each non-zero yaw change goes into a
 * per-player window capped at 40 entries. Once 20 are held, a window whose values all match the
 * oldest within 0.01 is reported.
 */
package dev.vallatec.checks.movement;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

/**
 * AntiAFK
 * Detects micro-rotation patterns used to simulate movement while AFK.
 */
public class AntiAFKCheck extends Check {

    public AntiAFKCheck(VallaTec plugin) {
        super(plugin, "AntiAFK");
    }

    public void onRotation(PlayerData data, float newYaw) {
        if (!isEnabled()) return;
        if (data.isBypassedCache) return;

        float delta = newYaw - data.lastYaw;
        // Wraps the change into [-180, 180] so that a turn across the 0/360 seam counts as small.
        // For example, going from lastYaw 350 to newYaw 10 gives -340, which is corrected to 20.
        if (delta > 180)  delta -= 360;
        if (delta < -180) delta += 360;
        if (Math.abs(delta) < 0.001f) return; // no rotation

        data.afkRotationSamples.addLast(delta);
        while (data.afkRotationSamples.size() > 40) data.afkRotationSamples.pollFirst();

        if (data.afkRotationSamples.size() < 20) return;

        // Check if all samples are identical (exact same value = machine)
        float first = data.afkRotationSamples.peekFirst();
        boolean allSame = data.afkRotationSamples.stream()
            .allMatch(v -> Math.abs(v - first) < 0.01f);

        if (allSame) {
            flag(data, String.format("loop delta=%.3f over %d samples",
                first, data.afkRotationSamples.size()));
        }
    }
}
