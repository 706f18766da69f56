/*
 * Times how fast a totem is re-equipped after one pops. onTotemPop records the pop time and sets
 * awaitingTotemReequip. onTotemEquip measures the delay only while that flag is set. A bypassed
 * player's pop never sets it.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class AutoTotemCheck extends Check {

    public AutoTotemCheck(VallaTec plugin) {
        super(plugin, "AutoTotem");
    }

    public void onTotemPop(PlayerData data, long nowMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        data.totemPopTime = nowMs;
        data.awaitingTotemReequip = true;
    }

    public void onTotemEquip(PlayerData data, long nowMs) {
        if (!isEnabled()) return;

        // Equips with no pop pending are ignored.
        if (!data.awaitingTotemReequip) return; // ri-equippaggiamento senza pop

        if (isBypassed(data)) return;

        long minReact = plugin.getConfig().getLong("AutoTotem.min-react-ms", 80);
        long reactionMs = nowMs - data.totemPopTime;

        // A negative delay is ignored. For example, a pop at 1000 and an equip at 1050 give 50,
        // which is below the default 80.
        if (reactionMs >= 0 && reactionMs < minReact) {
            flag(data, String.format("reaction=%dms (min %dms)", reactionMs, minReact));
        }

        // Clearing these fields means each pop is judged at most once.
        data.awaitingTotemReequip = false;
        data.totemPopTime = 0;
    }
}
