package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/**
 * Stand-in (stubs/) for org.bukkit.inventory.PlayerInventory: slots 0-8 the hotbar (the main hand
 * holds slot 0), 36-39 boots to helmet, 40 the off hand.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(InventoryType.PLAYER, 41, Component.text("Inventory"));
    }

    /**
     * Always slot 0; Bukkit uses the held slot.
     */
    public ItemStack getItemInMainHand()          { return getItem(0); }
    public ItemStack getItemInOffHand()           { return getItem(40); }
    public void setItemInOffHand(ItemStack item)  { setItem(40, item); }
    public ItemStack getBoots()                   { return getItem(36); }
    public ItemStack getHelmet()                  { return getItem(39); }
}
