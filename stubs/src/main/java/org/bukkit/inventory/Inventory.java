package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/** Stand-in (stubs/) for org.bukkit.inventory.Inventory: numbered slots of items. */
public class Inventory {

    private final InventoryType type;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryType type, int size, Component title) {
        this.type  = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType()               { return type; }
    public Component getTitle()                  { return title; }
    public ItemStack getItem(int slot)           { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
}
