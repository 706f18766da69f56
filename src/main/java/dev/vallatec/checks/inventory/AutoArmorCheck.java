/*
 * Groups armor equips into sessions that begin at an equip and last less than 3 seconds. It flags
 * when the average time per piece in a session is below the minimum. Session state lives in
 * armorEquipStart and armorPiecesEquipped, and each equip also stores its slot. There is no bypass
 * check here.
 */
package dev.vallatec.checks.inventory;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

public class AutoArmorCheck extends Check {

    public AutoArmorCheck(VallaTec plugin) {
        super(plugin, "AutoArmor");
    }

    public void onArmorEquip(PlayerData data, int slot, long nowMs) {
        if (!isEnabled()) return;

        long minEquipTime = plugin.getConfig().getLong("AutoArmor.min-equip-time-ms", 100);

        // A non-positive start means no session is open, so this equip opens one and counts as its
        // first piece.
        if (data.armorEquipStart <= 0) {
            data.armorEquipStart = nowMs;
            data.armorPiecesEquipped = 1;
            data.lastArmorSlotEquipped = slot;
            return;
        }

        long timeSinceStart = nowMs - data.armorEquipStart;

        // Inside 3000 ms the piece joins the session. Later, a new session starts with this equip
        // as its first piece.
        if (timeSinceStart < 3000) { // Sessione armatura in 3 secondi
            data.armorPiecesEquipped++;

            // Sessions shorter than 10 ms are not judged. For example, pieces at 0, 60 and 120
            // give 120/3 = 40, which is below the default 100.
            if (timeSinceStart >= 10 && data.armorPiecesEquipped >= 2) {
                long perPieceTime = timeSinceStart / data.armorPiecesEquipped;
                if (perPieceTime < minEquipTime) {
                    flag(data, String.format("pieces=%d time/piece=%dms (min %dms)",
                        data.armorPiecesEquipped, perPieceTime, minEquipTime));
                }
            }
        } else {
            data.armorEquipStart = nowMs;
            data.armorPiecesEquipped = 1;
        }

        data.lastArmorSlotEquipped = slot;
    }
}
