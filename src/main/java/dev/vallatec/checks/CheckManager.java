/*
 * Builds one instance of every check, plus the single packet listener that receives this manager
 * so it can reach those checks. Checks are created eagerly in the constructor and are never
 * replaced, so whoever holds the manager can read the check fields at any time after construction.
 * PacketEvents registration goes through getPacketListeners, which exposes only that listener and
 * not the checks themselves. The reported check count is a fixed number kept by hand, not computed
 * from the fields.
 */
package dev.vallatec.checks;

import com.github.retrooper.packetevents.event.PacketListenerAbstract;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.combat.AimAssistCheck;
import dev.vallatec.checks.combat.AntiKnockbackCheck;
import dev.vallatec.checks.combat.AutoClickerCheck;
import dev.vallatec.checks.combat.CriticalsCheck;
import dev.vallatec.checks.combat.FightBotCheck;
import dev.vallatec.checks.combat.KillAuraCheck;
import dev.vallatec.checks.combat.KillPotionCheck;
import dev.vallatec.checks.combat.ReachExtendedCheck;
import dev.vallatec.checks.combat.SilentAimCheck;
import dev.vallatec.checks.combat.TPAuraCheck;
import dev.vallatec.checks.combat.TriggerbotCheck;
import dev.vallatec.checks.inventory.AutoArmorCheck;
import dev.vallatec.checks.inventory.AutoEatCheck;
import dev.vallatec.checks.inventory.AutoPotionCheck;
import dev.vallatec.checks.inventory.AutoTotemCheck;
import dev.vallatec.checks.inventory.ChestStealerCheck;
import dev.vallatec.checks.inventory.FastEatCheck;
import dev.vallatec.checks.inventory.FastInventoryCheck;
import dev.vallatec.checks.movement.AntiAFKCheck;
import dev.vallatec.checks.movement.AntiCactusCheck;
import dev.vallatec.checks.movement.AntiHungerCheck;
import dev.vallatec.checks.movement.AntiPotionCheck;
import dev.vallatec.checks.movement.BlinkCheck;
import dev.vallatec.checks.movement.FastLadderCheck;
import dev.vallatec.checks.movement.HighJumpCheck;
import dev.vallatec.checks.movement.InvWalkCheck;
import dev.vallatec.checks.movement.JesusCheck;
import dev.vallatec.checks.movement.NoWebCheck;
import dev.vallatec.checks.movement.ParkourCheck;
import dev.vallatec.checks.movement.RegenCheck;
import dev.vallatec.checks.movement.SneakSpamCheck;
import dev.vallatec.checks.movement.StrafeCheck;
import dev.vallatec.checks.world.AutoFarmCheck;
import dev.vallatec.checks.world.AutoFishCheck;
import dev.vallatec.checks.world.AutoMineCheck;
import dev.vallatec.checks.world.AutoRespawnCheck;
import dev.vallatec.checks.world.AutoSwitchCheck;
import dev.vallatec.checks.world.InstaBreakCheck;
import dev.vallatec.checks.world.NukerCheck;
import dev.vallatec.checks.world.VeinMinerCheck;
import dev.vallatec.listener.PacketListener;

/**
 * Central registry for all checks.
 *
 * <p>Holds references to all active checks and the {@link PacketListener}
 * that dispatches packets to them.
 */
public class CheckManager {

    // ── Check instances ────────────────────────────────────────────────────────
    // Combat
    public final AutoClickerCheck       autoClicker;
    /**
     * Every check field is public and final. It is assigned exactly once in the constructor and
     * read directly by code holding this manager, with no getter in between.
     */
    public final KillAuraCheck          killAura;
    public final SilentAimCheck         silentAim;
    public final TriggerbotCheck        triggerbot;
    public final AntiKnockbackCheck     antiKnockback;
    public final AimAssistCheck         aimAssist;
    public final CriticalsCheck         criticals;
    public final ReachExtendedCheck     reach;
    public final FightBotCheck          fightBot;
    public final KillPotionCheck        killPotion;
    public final TPAuraCheck            tpAura;

    // Inventory
    public final ChestStealerCheck      chestStealer;
    /**
     * Inventory checks are built from the plugin like every other group, so their config keys use
     * the check name passed to the base class as a prefix, as in "<name>.enabled".
     */
    public final AutoArmorCheck         autoArmor;
    public final AutoTotemCheck         autoTotem;
    public final FastInventoryCheck     fastInventory;
    public final AutoEatCheck           autoEat;
    public final AutoPotionCheck        autoPotion;
    public final FastEatCheck           fastEat;

    // World
    public final NukerCheck             nuker;
    /**
     * World checks are held here the same way. Being final, a check cannot be swapped at runtime.
     * Changing its behaviour means changing config, which the base class rereads on each isEnabled
     * call.
     */
    public final InstaBreakCheck        instaBreak;
    public final VeinMinerCheck         veinMiner;
    public final AutoFarmCheck          autoFarm;
    public final AutoFishCheck          autoFish;
    public final AutoRespawnCheck       autoRespawn;
    public final AutoSwitchCheck        autoSwitch;
    public final AutoMineCheck          autoMine;

    // Movement
    public final JesusCheck             jesus;
    /**
     * Movement group, with 14 fields. It is the largest share of the total that getCheckCount
     * reports.
     */
    public final StrafeCheck            strafe;
    public final BlinkCheck             blink;
    public final InvWalkCheck           invWalk;
    public final AntiAFKCheck           antiAFK;
    public final HighJumpCheck          highJump;
    public final FastLadderCheck        fastLadder;
    public final NoWebCheck             noWeb;
    public final RegenCheck             regen;
    public final AntiHungerCheck        antiHunger;
    public final AntiCactusCheck        antiCactus;
    public final AntiPotionCheck        antiPotion;
    public final ParkourCheck           parkour;
    public final SneakSpamCheck         sneakSpam;

    // Connection
    private final PacketListener packetListener;

    /**
     * Each check's base constructor calls plugin.getAlertManager() and keeps the result in a final
     * field. The plugin's alert manager must therefore already be set up before this constructor
     * runs, because the checks will not fetch it again.
     */
    public CheckManager(VallaTec plugin) {
        // The creation order here has no effect on the checks themselves, since no check is handed
        // another check. Only the packet listener at the end depends on the others being assigned
        // first.
        this.autoClicker    = new AutoClickerCheck(plugin);
        this.killAura       = new KillAuraCheck(plugin);
        this.silentAim      = new SilentAimCheck(plugin);
        this.triggerbot     = new TriggerbotCheck(plugin);
        this.antiKnockback  = new AntiKnockbackCheck(plugin);
        this.aimAssist      = new AimAssistCheck(plugin);
        this.criticals      = new CriticalsCheck(plugin);
        this.reach          = new ReachExtendedCheck(plugin);
        this.fightBot       = new FightBotCheck(plugin);
        this.killPotion     = new KillPotionCheck(plugin);
        this.tpAura         = new TPAuraCheck(plugin);

        this.chestStealer   = new ChestStealerCheck(plugin);
        this.autoArmor      = new AutoArmorCheck(plugin);
        this.autoTotem      = new AutoTotemCheck(plugin);
        this.fastInventory  = new FastInventoryCheck(plugin);
        this.autoEat        = new AutoEatCheck(plugin);
        this.autoPotion     = new AutoPotionCheck(plugin);
        this.fastEat        = new FastEatCheck(plugin);

        this.nuker          = new NukerCheck(plugin);
        this.instaBreak     = new InstaBreakCheck(plugin);
        this.veinMiner      = new VeinMinerCheck(plugin);
        this.autoFarm       = new AutoFarmCheck(plugin);
        this.autoFish       = new AutoFishCheck(plugin);
        this.autoRespawn    = new AutoRespawnCheck(plugin);
        this.autoSwitch     = new AutoSwitchCheck(plugin);
        this.autoMine       = new AutoMineCheck(plugin);

        this.jesus          = new JesusCheck(plugin);
        this.strafe         = new StrafeCheck(plugin);
        this.blink          = new BlinkCheck(plugin);
        this.invWalk        = new InvWalkCheck(plugin);
        this.antiAFK        = new AntiAFKCheck(plugin);
        this.highJump       = new HighJumpCheck(plugin);
        this.fastLadder     = new FastLadderCheck(plugin);
        this.noWeb          = new NoWebCheck(plugin);
        this.regen          = new RegenCheck(plugin);
        this.antiHunger  = new AntiHungerCheck(plugin);
        this.antiCactus     = new AntiCactusCheck(plugin);
        this.antiPotion     = new AntiPotionCheck(plugin);
        this.parkour     = new ParkourCheck(plugin);
        this.sneakSpam      = new SneakSpamCheck(plugin);

        // The listener is created last and receives this manager. By then every check field above
        // has been assigned, so any check it reads through the manager is non-null. Moving this
        // line earlier would expose unassigned fields.
        this.packetListener = new PacketListener(plugin, this);
    }

    /**
     * Returns all PacketListeners that should be registered with PacketEvents.
     */
    public PacketListenerAbstract[] getPacketListeners() {
        // A new one-element array is built on each call, but it holds the same listener instance
        // every time, because the listener is created once in the constructor.
        return new PacketListenerAbstract[]{
                packetListener
        };
    }

    public int getCheckCount() {
        // The literal matches the fields assigned above: 11 combat, 7 inventory, 8 world and 14
        // movement, giving 40. Adding or removing a check field does not change this number by
        // itself, so it has to be edited by hand along with the constructor.
        return 40; // number of checks created in the constructor
    }
}
