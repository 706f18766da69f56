package org.bukkit.event.inventory;

/** Stand-in (stubs/) for org.bukkit.event.inventory.InventoryType. */
public enum InventoryType {
    CHEST, BARREL, SHULKER_BOX, ENDER_CHEST, HOPPER, DROPPER, DISPENSER, CRAFTING, PLAYER
}
