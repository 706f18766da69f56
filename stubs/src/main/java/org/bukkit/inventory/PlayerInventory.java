package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/**
 * Stand-in (stubs/) for org.bukkit.inventory.PlayerInventory: slots 0-8 the hotbar, 36-39 boots
 * to helmet, 40 the off hand.
 */
public class PlayerInventory extends Inventory {

    private int heldItemSlot;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 41, Component.text("Inventory"));
    }

    public ItemStack getItemInMainHand()              { return getItem(heldItemSlot); }
    public void setItemInMainHand(ItemStack item)     { setItem(heldItemSlot, item); }
    public ItemStack getItemInOffHand()               { return getItem(40); }
    public void setItemInOffHand(ItemStack item)      { setItem(40, item); }
    public ItemStack getBoots()                       { return getItem(36); }
    public void setBoots(ItemStack item)              { setItem(36, item); }
    public ItemStack getHelmet()                      { return getItem(39); }
    public void setHelmet(ItemStack item)             { setItem(39, item); }
    public void setHeldItemSlot(int slot)             { heldItemSlot = slot; }
}
