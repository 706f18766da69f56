package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/** Stand-in (stubs/) for org.bukkit.Bukkit: static access to the running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer()                       { return server; }
    /**
     * Replaces any server; Bukkit refuses a second one.
     */
    public static void setServer(Server running)            { server = running; }
    public static Player getPlayer(String name)             { return server.getPlayer(name); }
    public static Player getPlayerExact(String name)        { return server.getPlayerExact(name); }

    /** A chest inventory of the given size; the holder is not kept. */
    public static Inventory createInventory(Object holder, int size, Component title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }
}
