/*
 * Holds the mutable per-player state that the listener and the checks read and write directly
 * through public fields, plus a private map of violation counts keyed by check name. Identity
 * (UUID, name, player handle) is captured once in the constructor. Timed data sits in deques of
 * recent samples or in counter and window-start pairs. Violation counts change only through the
 * add and reset methods, and positions are added through recordPosition, which caps the history at
 * 25 entries. The knockback fields and the bypass cache are volatile, so a write on one thread is
 * visible to readers on another.
 */
package dev.vallatec.data;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Per-player anticheat state. All timestamps use System.currentTimeMillis()
 * unless tick counts are required.
 */
public class PlayerData {

    /**
     * Copied from the player when the object is built and never reassigned, so a later name change
     * is not reflected here.
     */
    private final UUID uuid;
    private final String name;
    private final Player player;

    // ── Network / ping ────────────────────────────────────────────────
    public int ping = 0;

    // ── Click / combat tracking ───────────────────────────────────────
    public final Deque<Long> clickTimestamps = new ArrayDeque<>(60);
    public UUID lastAttackTarget = null;
    public long lastAttackTime = 0;
    public float preAttackYaw = 0f;
    public float preAttackPitch = 0f;
    public float yaw = 0f;
    public float pitch = 0f;
    public float lastYaw = 0f;
    public float lastPitch = 0f;
    /**
     * Knockback velocity that was sent to the player; kbSentTick and kbAcknowledged go with it,
     * and all of them are volatile so readers on another thread see the latest write.
     */
    public volatile double sentKbX = 0, sentKbY = 0, sentKbZ = 0;
    public volatile long kbSentTick = 0;
    public volatile boolean kbAcknowledged = false;

    // ── Position history ──────────────────────────────────────────────
    public final Deque<double[]> positionHistory = new ArrayDeque<>(25);

    // ── Inventory rate limiters (milliseconds) ────────────────────────
    public long lastInventoryClick = 0;
    /**
     * Counter paired with chestWindowStart, a millisecond timestamp marking the start of the
     * current counting window; the inventory pair below follows the same pattern.
     */
    public int chestClicksThisSecond = 0;
    public long chestWindowStart = 0;
    public int inventoryClicksThisSecond = 0;
    public long inventoryWindowStart = 0;

    // ── Armor equip tracking ──────────────────────────────────────────
    /** Slot index of last equipped armor: 0=boots 1=leggings 2=chest 3=helmet, -1=none */
    public int lastArmorSlotEquipped = -1;
    public long armorEquipStart = 0;
    public int armorPiecesEquipped = 0;

    // ── Totem tracking ────────────────────────────────────────────────
    public long totemPopTime = 0;
    public boolean awaitingTotemReequip = false;

    // ── Block / mining tracking ───────────────────────────────────────
    public final Deque<Long> blockBreakTimestamps = new ArrayDeque<>(20);
    /**
     * Holds BlockFace ordinals in the same byte form as currentBreakFace.
     */
    public final Set<Byte> breakFacesThisSecond = new HashSet<>();
    public long breakWindowStart = 0;
    /** BlockFace ordinal of the face the player is currently digging on, or -1. */
    public byte currentBreakFace = -1;

    // ── Rotation / aim tracking ───────────────────────────────────────
    public final Deque<Float> yawDeltas = new ArrayDeque<>(40);
    public int waterSurfaceTicks = 0;
    public final Deque<Long> attackIntervals = new ArrayDeque<>(25);
    public long lastFightBotAttackMs = 0;

    // ── Inventory switch time-tracking ────────────────────────────────
    public long lastSlotSwitchMs = 0;
    /**
     * -1 until the first slot switch has been recorded.
     */
    public int lastSwitchFromSlot = -1;

    // ── Bypass cache ──────────────────────────────────────────────────
    public volatile boolean isBypassedCache = false;

    // ── Player position tracking ──────────────────────────────────────
    public long lastPositionMs = 0;
    /**
     * Only the horizontal coordinates of the last received position are kept.
     */
    public double lastReceivedX = 0, lastReceivedZ = 0;

    // ── AFK detector ──────────────────────────────────────────────────
    public final Deque<Float> afkRotationSamples = new ArrayDeque<>(45);

    // ── Health tracking ───────────────────────────────────────────────
    public double lastHp = -1;
    /**
     * lastHp starts at -1 so that a first sample can be told apart from a real health value.
     */
    public long lastHpCheckMs = 0;

    // ── Reaction-time tracking ────────────────────────────────────────
    public final Deque<Long> reactionTimeSamples = new ArrayDeque<>(40);
    public long lastInteractTime = 0;
    /**
     * -1 means no entity interaction has been recorded yet.
     */
    public int lastInteractEntityId = -1;

    // ── Consumable use tracking ───────────────────────────────────────
    public long lastEatMs = 0;
    public long eatStartMs = 0;
    public long lastPotionThrowMs = 0;
    public long lastHarmPotionMs = 0;
    public long fishBiteMs = 0;
    public long deathMs = 0;

    // ── AntiHunger ────────────────────────────────────────────────────
    public int lastFoodLevel = -1;
    /**
     * lastFoodLevel starts at -1, meaning no food level has been seen yet.
     */
    public int sprintTicksWithoutHunger = 0;

    // ── AntiCactus ────────────────────────────────────────────────────
    public int cactusContactTicks = 0;
    public double cactusContactHp = 0;

    // ── Parkour edge-jump tracking ────────────────────────────────────
    public int edgeJumpCount = 0;

    // ── SneakSpam sneak window ────────────────────────────────────────
    public long sneakWindowStart = 0;
    public int sneakTogglesThisSecond = 0;

    // ── VeinMiner / AutoFarm ──────────────────────────────────────────
    public final Map<String, Integer> sameTypeBreaks = new HashMap<>();
    /**
     * Uses the same string keys as sameTypeBreaks, giving each key its own counting window.
     */
    public final Map<String, Long> sameTypeBreakWindowStart = new HashMap<>();
    public int cropBreaksThisSecond = 0;
    public long cropBreakWindowStart = 0;

    // ── Position / movement state ─────────────────────────────────────
    public double lastY = 0;
    /**
     * Starts true, so the first airborne rise after joining counts as leaving the ground.
     */
    public boolean wasOnGround = true;

    // ── Per-check violation counts ────────────────────────────────────
    private final Map<String, Integer> violations = new HashMap<>();

    /**
     * The player must be non-null, because its UUID and name are read right away.
     */
    public PlayerData(Player player) {
        this.player = player;
        this.uuid = player.getUniqueId();
        this.name = player.getName();
    }

    public UUID getUuid() { return uuid; }
    public String getName() { return name; }
    public Player getPlayer() { return player; }

    /**
     * Returns 0 for a check that was never flagged or was reset.
     */
    public int getViolations(String checkName) {
        return violations.getOrDefault(checkName, 0);
    }

    /**
     * Increments and returns the new total, so the first call for a check returns 1 and the second
     * returns 2.
     */
    public int addViolation(String checkName) {
        int v = violations.getOrDefault(checkName, 0) + 1;
        violations.put(checkName, v);
        return v;
    }

    /**
     * Removing the key means the next getViolations returns 0 and the next addViolation returns 1.
     */
    public void resetViolations(String checkName) {
        violations.remove(checkName);
    }

    public void resetAllViolations() {
        violations.clear();
    }

    /**
     * The oldest entry is dropped before appending once the size reaches 25, so the deque never
     * holds more than 25 entries; the 25 passed to the ArrayDeque constructor is only an initial
     * capacity and does not bound it. Each entry is {x, y, z, millis}, with the time stored as a
     * double.
     */
    public void recordPosition(double x, double y, double z) {
        if (positionHistory.size() >= 25) positionHistory.poll();
        positionHistory.addLast(new double[]{x, y, z, System.currentTimeMillis()});
    }
}
