package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in (stubs/) for org.bukkit.entity.Player: an offline-mode player whose state the host
 * sets, and who prints what it receives.
 */
public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory crafting = new Inventory(InventoryType.CRAFTING, 5, Component.text("Crafting"));
    private volatile InventoryView openView;
    private volatile boolean online = true;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile int ping;
    private volatile int foodLevel = 20;
    private volatile float saturation = 5f;
    private volatile boolean sprinting;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override public String getName()                  { return name; }
    public boolean isOnline()                          { return online; }
    public GameMode getGameMode()                      { return gameMode; }
    /**
     * Only stores the mode, where Bukkit's server also fires PlayerGameModeChangeEvent and may
     * refuse the change.
     */
    public void setGameMode(GameMode gameMode)         { this.gameMode = gameMode; }
    public int getFoodLevel()                          { return foodLevel; }
    public void setFoodLevel(int foodLevel)            { this.foodLevel = foodLevel; }
    public float getSaturation()                       { return saturation; }
    public void setSaturation(float saturation)        { this.saturation = saturation; }
    public boolean isSprinting()                       { return sprinting; }
    public void setSprinting(boolean sprinting)        { this.sprinting = sprinting; }
    /**
     * Zero until the host calls setPing, where Bukkit reports the measured latency of the
     * connection.
     */
    public int getPing()                               { return ping; }
    public PlayerInventory getInventory()              { return inventory; }

    @Override
    public boolean hasPermission(String permission) {
        // A permission never granted gives false here, while Bukkit falls back to the permission's
        // default, which may be true or tied to operator status.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(Component message) {
        String text = Server.plain(message);
        messages.add(text);
        Bukkit.getServer().print("[to " + name + "] " + text);
    }

    /** The inventory view open now: the player's own crafting view when no other is open. */
    public InventoryView getOpenInventory() {
        InventoryView view = openView;
        return view != null ? view : new InventoryView(this, crafting, Component.text("Crafting"));
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory, inventory.getTitle());
        return openView;
    }

    /**
     * Drops the view without firing InventoryCloseEvent, which Bukkit's server does.
     */
    public void closeInventory() { openView = null; }

    // ── Host ──────────────────────────────────────────────────────────

    /** The round trip of the player's connection, in milliseconds. */
    public void setPing(int ping) { this.ping = ping; }

    /** Grants or takes away a permission. */
    public void setPermission(String permission, boolean value) {
        if (value) permissions.add(permission);
        else permissions.remove(permission);
    }

    /** Every message this player has received, as plain text. */
    public List<String> getReceivedMessages() {
        synchronized (messages) { return new ArrayList<>(messages); }
    }

    public void disconnect() {
        online = false;
        openView = null;
    }
}
