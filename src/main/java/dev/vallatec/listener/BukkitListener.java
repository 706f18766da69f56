/*
 * Routes Bukkit server events to the anticheat checks. Each handler looks up the player's
 * PlayerData, returns early when there is none, takes a millisecond timestamp, and calls the
 * matching check hooks; some handlers also write PlayerData fields that later events or checks
 * read. A private map carries the time a player starts damaging a block over to the break event,
 * so InstaBreak can time the dig. The constructor starts a repeating task that runs every tick,
 * refreshes each player's bypass cache, runs the per-tick checks and advances the packet
 * listener's tick counter. Join creates the player's data, and quit removes it and clears the
 * player's state in the other managers.
 */
package dev.vallatec.listener;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.CheckManager;
import dev.vallatec.data.PlayerData;
import dev.vallatec.data.PlayerDataManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Central Bukkit event listener — forwards game server events to the checks.
 */
public class BukkitListener implements Listener {

    /**
     * The managers are fetched once in the constructor, so the plugin must create them before
     * building this listener.
     */
    private final VallaTec plugin;
    private final PlayerDataManager pdm;
    private final CheckManager checks;

    /** Tracks break-start times in milliseconds for InstaBreak (player → start time). */
    private final Map<UUID, Long> breakStartTimes = new HashMap<>();

    /**
     * startTickTask schedules the repeating task immediately, so the per-tick checks begin one
     * tick after construction.
     */
    public BukkitListener(VallaTec plugin) {
        this.plugin = plugin;
        this.pdm = plugin.getPlayerDataManager();
        this.checks = plugin.getCheckManager();
        startTickTask();
    }

    // ── Join / quit ───────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // Seeds the bypass cache at join so checks see the permission before the tick task first
        // refreshes it.
        PlayerData data = pdm.create(event.getPlayer());
        data.isBypassedCache = event.getPlayer().hasPermission("vallatec.bypass");
        plugin.getBedrockSupport().onJoin(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        // Also clears this player's break start time, so the map does not keep entries for players
        // who have left.
        pdm.remove(event.getPlayer());
        plugin.getBedrockSupport().onQuit(event.getPlayer());
        plugin.getFreezeManager().remove(event.getPlayer().getUniqueId());
        plugin.getAlertManager().removePlayer(event.getPlayer().getUniqueId());
        breakStartTimes.remove(event.getPlayer().getUniqueId());
    }

    // ── Block events ──────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        PlayerData data = pdm.get(player);
        // Creative-mode breaks are ignored entirely, including the InstaBreak timing.
        if (data == null || player.getGameMode() == GameMode.CREATIVE) return;
        long nowMs = System.currentTimeMillis();
        Block block = event.getBlock();

        // Nuker + VeinMiner + AutoFarm
        checks.nuker.onBlockBreak(data, data.currentBreakFace, nowMs);
        checks.veinMiner.onBlockBreak(data, block, nowMs);
        checks.autoFarm.onCropBreak(data, block, nowMs);

        // remove both reads and clears the start time, so a later break with no damage event in
        // between is not timed against an old start. InstaBreak runs only when a start was
        // recorded.
        Long startMs = breakStartTimes.remove(player.getUniqueId());
        if (startMs != null) {
            checks.instaBreak.onBlockBreak(data, block, startMs, nowMs);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockDamage(BlockDamageEvent event) {
        // Instant breaks are not timed
        if (event.getInstaBreak()) return;
        Player player = event.getPlayer();
        PlayerData data = pdm.get(player);
        // The start time is recorded even when the player has no data yet.
        breakStartTimes.put(player.getUniqueId(), System.currentTimeMillis());
        if (data != null) {
            // The face is estimated from the player's view direction by getApproximateFace, not
            // taken from the face that was actually clicked.
            data.currentBreakFace = (byte) getApproximateFace(player).ordinal();
            // AutoMine — block dig swings
            checks.autoMine.onBlockDig(data, event.getBlock());
        }
    }

    // ── Inventory events ──────────────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        PlayerData data = pdm.get(player);
        if (data == null) return;
        long nowMs = System.currentTimeMillis();

        // Every click counts toward FastInventory, before the container-type filter below.
        checks.fastInventory.onInventoryTransaction(data, nowMs);

        InventoryType type = event.getInventory().getType();
        // Only clicks in storage containers feed ChestStealer.
        if (type == InventoryType.CHEST || type == InventoryType.BARREL
                || type == InventoryType.SHULKER_BOX || type == InventoryType.ENDER_CHEST
                || type == InventoryType.HOPPER || type == InventoryType.DROPPER
                || type == InventoryType.DISPENSER) {
            checks.chestStealer.onInventoryClick(data, nowMs);
        }

        // Armor equip
        if (event.getCurrentItem() != null && isArmorItem(event.getCurrentItem())) {
            // Slot indices 0 to 3 follow PlayerData's armor convention (0 boots up to 3 helmet).
            // This runs for any click whose clicked slot holds an armor item.
            int slot = getArmorSlot(event.getCurrentItem());
            if (slot >= 0) {
                checks.autoArmor.onArmorEquip(data, slot, nowMs);
            }
        }

        // Totem equip
        if (event.getCursor() != null
                && event.getCursor().getType() == Material.TOTEM_OF_UNDYING
                && isOffhandSlot(event)) {
            checks.autoTotem.onTotemEquip(data, nowMs);
        }
    }

    // ── Player consumable events ───────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerData data = pdm.get(player);
        if (data == null) return;
        int newFood = event.getFoodLevel();
        // A rise in food level is treated as eating, and drops are ignored; for example, going
        // from 14 to 17 calls both eat hooks.
        if (newFood > player.getFoodLevel()) {
            // Eating
            long nowMs = System.currentTimeMillis();
            checks.autoEat.onEat(data, nowMs);
            checks.fastEat.onFinishEat(data, nowMs);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent event) {
        // A right click with food in hand starts eating; FastEat times the food gain against it.
        if (!event.getAction().isRightClick() || event.getItem() == null
                || !event.getItem().getType().isEdible()) return;
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        // This start time is what FastEat later compares the food gain against.
        checks.fastEat.onStartEat(data, System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onItemConsume(PlayerItemConsumeEvent event) {
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        // A finish is reported here only when no eat start was recorded. Assuming a start 1600 ms
        // earlier makes the elapsed time about 1600 ms; the second clock read may be a few
        // milliseconds later.
        if (data.eatStartMs <= 0) {
            // No recorded eat start — assume one 1600 ms before now
            data.eatStartMs = System.currentTimeMillis() - 1600L;
            checks.fastEat.onFinishEat(data, System.currentTimeMillis());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        if (!(event.getEntity().getShooter() instanceof Player player)) return;
        PlayerData data = pdm.get(player);
        if (data == null) return;
        long nowMs = System.currentTimeMillis();

        EntityType type = event.getEntity().getType();
        // Only splash-type POTION entities are handled. KillPotion is called once for each
        // instant-damage effect on the thrown potion.
        if (type == EntityType.POTION) {
            checks.autoPotion.onPotionThrow(data, nowMs);
            if (event.getEntity() instanceof ThrownPotion tp) {
                tp.getEffects().forEach(eff -> {
                    if (eff.getType() == PotionEffectType.INSTANT_DAMAGE) {
                        checks.killPotion.onHarmPotionThrow(data, nowMs);
                    }
                });
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerFish(PlayerFishEvent event) {
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        long nowMs = System.currentTimeMillis();
        // BITE marks the start of the reaction window and a caught fish or entity marks the
        // reel-in; all other fishing states are ignored.
        if (event.getState() == PlayerFishEvent.State.BITE) {
            checks.autoFish.onFishBite(data, nowMs);
        } else if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH
                || event.getState() == PlayerFishEvent.State.CAUGHT_ENTITY) {
            checks.autoFish.onReel(data, nowMs);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent event) {
        PlayerData data = pdm.get(event.getEntity());
        if (data == null) return;
        checks.autoRespawn.onDeath(data, System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(PlayerRespawnEvent event) {
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        checks.autoRespawn.onRespawn(data, System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onResurrect(EntityResurrectEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerData data = pdm.get(player);
        if (data == null) return;
        // Check if player had a totem equipped
        ItemStack main = player.getInventory().getItemInMainHand();
        ItemStack off  = player.getInventory().getItemInOffHand();
        // A pop is reported only if either hand still holds a totem when the resurrect event
        // fires.
        if ((main != null && main.getType() == Material.TOTEM_OF_UNDYING)
                || (off  != null && off.getType() == Material.TOTEM_OF_UNDYING)) {
            checks.autoTotem.onTotemPop(data, System.currentTimeMillis());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onToggleSneak(PlayerToggleSneakEvent event) {
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        checks.sneakSpam.onSneakToggle(data, System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onItemHeld(PlayerItemHeldEvent event) {
        PlayerData data = pdm.get(event.getPlayer());
        if (data == null) return;
        long nowMs = System.currentTimeMillis();
        // AutoSwitch is called before the fields below are updated, so it still sees the previous
        // switch's time and slot.
        checks.autoSwitch.onSlotSwitch(data, event.getPreviousSlot(), event.getNewSlot(), nowMs);
        data.lastSlotSwitchMs = nowMs;
        data.lastSwitchFromSlot = event.getPreviousSlot();
    }

    // ── Combat events ─────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        PlayerData data = pdm.get(player);
        if (data == null) return;
        // A hit counts as critical when it is a direct melee attack and the player is airborne,
        // not in water, not climbing, and has some fall distance.
        boolean isCritical = event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                && !player.isOnGround()
                && !player.isInWater()
                && !player.isClimbing()
                && player.getFallDistance() > 0.0f;
        if (isCritical) {
            checks.criticals.onCritical(data);
        }
    }

    // ── Player position / movement ────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        PlayerData data = pdm.get(player);
        if (data == null) return;

        // Ping update
        data.ping = player.getPing();

        // ── Freeze — cancel any attempt to move a frozen player ────────
        if (plugin.getConfig().getBoolean("admin.freeze-enabled", true)
                && plugin.getFreezeManager().isFrozen(player)
                && (event.getFrom().getBlockX() != event.getTo().getBlockX()
                 || event.getFrom().getBlockY() != event.getTo().getBlockY()
                 || event.getFrom().getBlockZ() != event.getTo().getBlockZ())) {
            // Sending the player back to the from location undoes the move. Only changes of block
            // coordinates are cancelled, so a frozen player can still turn or shift within a
            // block.
            event.setTo(event.getFrom());
            return;
        }

        double fromX = event.getFrom().getX(), fromZ = event.getFrom().getZ();
        double toX   = event.getTo().getX(),   toZ   = event.getTo().getZ();
        double fromY = event.getFrom().getY(), toY   = event.getTo().getY();

        // NoWeb — cobweb displacement
        checks.noWeb.onMove(data, fromX, fromZ, toX, toZ);
        // FastLadder — vertical speed limit
        checks.fastLadder.onMove(data, fromY, toY);
        // AntiPotion — horizontal movement
        checks.antiPotion.onMove(data, fromX, fromZ, toX, toZ);
        // InvWalk — position update
        checks.invWalk.onPosition(data, toX, toY, toZ);
        // HighJump / Parkour — on leaving the ground upwards
        if (data.wasOnGround && !player.isOnGround() && toY > fromY) {
            // A jump is a rise on an event where the previous event was on the ground and this one
            // is not.
            checks.highJump.onJump(data, fromY, toY);
            checks.parkour.onJump(data);
        }
        // Stored after the jump test so that the next move event compares against this one.
        data.wasOnGround = player.isOnGround();
        data.lastY = toY;
    }

    // ── Tick task — runs Jesus, AntiKnockback, Regen, AntiHunger etc. ─

    private void startTickTask() {
        // runTaskTimer with a delay and period of 1 runs this on the main server thread every
        // tick, starting one tick after scheduling. After the player loop, it increments the tick
        // counter on the first packet listener.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The server tick number, not wall-clock time, is what AntiKnockback receives.
                long tick = plugin.getServer().getCurrentTick();
                for (PlayerData data : pdm.getAll()) {
                    Player p = data.getPlayer();
                    // Refreshing every tick means permission changes reach the bypass cache within
                    // one tick for online players.
                    if (p != null && p.isOnline()) {
                        data.isBypassedCache = p.hasPermission("vallatec.bypass");
                    }
                    // Per-tick checks
                    checks.jesus.onTick(data);
                    checks.antiKnockback.onTick(data, tick);
                    checks.regen.onTick(data);
                    checks.antiHunger.onTick(data);
                    checks.antiCactus.onTick(data);
                }
                // Increment packet listener tick
                ((PacketListener) plugin.getCheckManager()
                        .getPacketListeners()[0]).incrementTick();
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private BlockFace getApproximateFace(Player player) {
        float yaw   = player.getLocation().getYaw();
        float pitch = player.getLocation().getPitch();
        // A pitch beyond ±45 degrees counts as looking straight down or up, and yaw is not used in
        // that case.
        if (pitch > 45)  return BlockFace.DOWN;
        if (pitch < -45) return BlockFace.UP;
        // Normalizes yaw into [0, 360). For example, -90 becomes ((-90 % 360) + 360) % 360 = 270,
        // which falls through to EAST.
        yaw = ((yaw % 360) + 360) % 360;
        if (yaw < 45 || yaw >= 315) return BlockFace.SOUTH;
        if (yaw < 135) return BlockFace.WEST;
        if (yaw < 225) return BlockFace.NORTH;
        return BlockFace.EAST;
    }

    /**
     * Armor is recognized by the suffix of the material's enum name.
     */
    private boolean isArmorItem(ItemStack item) {
        if (item == null) return false;
        String name = item.getType().name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE")
                || name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS");
    }

    /**
     * Returns -1 for any material without one of the four armor suffixes.
     */
    private int getArmorSlot(ItemStack item) {
        String name = item.getType().name();
        if (name.endsWith("_HELMET"))     return 3;
        if (name.endsWith("_CHESTPLATE")) return 2;
        if (name.endsWith("_LEGGINGS"))   return 1;
        if (name.endsWith("_BOOTS"))      return 0;
        return -1;
    }

    /**
     * Compares the slot index within the clicked inventory, where 40 is the offhand.
     */
    private boolean isOffhandSlot(InventoryClickEvent event) {
        // Index 40 is the slot number of the clicked inventory, not a raw view slot, so the
        // clicked inventory must be the player's own.
        return event.getClickedInventory() != null
                && event.getClickedInventory().getType() == InventoryType.PLAYER
                && event.getSlot() == 40; // offhand slot index in player inventory
    }
}
