package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.inventory.InventoryView: an open inventory above the player's own. */
public class InventoryView {

    private final Player player;
    /**
     * Only the top inventory is kept, and there is no getBottomInventory for the player's own as
     * Bukkit's view has.
     */
    private final Inventory top;
    private final Component title;

    public InventoryView(Player player, Inventory top, Component title) {
        this.player = player;
        this.top    = top;
        this.title  = title;
    }

    public Player getPlayer()             { return player; }
    public Inventory getTopInventory()    { return top; }
    public Component title()              { return title; }
}
