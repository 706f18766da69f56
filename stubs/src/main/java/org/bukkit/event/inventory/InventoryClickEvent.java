package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in (stubs/) for org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of an open view. */
public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final ItemStack cursor;
    private boolean cancelled;

    /** A click on the slot of the clicked inventory, the view's top one or the player's own. */
    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) {
        this(view, clicked, slot, null);
    }

    /** A click on the slot of the clicked inventory while holding the cursor item. */
    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ItemStack cursor) {
        this.view    = view;
        this.clicked = clicked;
        this.slot    = slot;
        this.cursor  = cursor;
    }

    public HumanEntity getWhoClicked()            { return view.getPlayer(); }
    public InventoryView getView()                { return view; }
    public Inventory getInventory()               { return view.getTopInventory(); }
    public Inventory getClickedInventory()        { return clicked; }
    public int getSlot()                          { return slot; }
    /**
     * A slot outside the clicked inventory throws here, where Bukkit gives null.
     */
    public ItemStack getCurrentItem()             { return clicked.getItem(slot); }
    public ItemStack getCursor()                  { return cursor; }
    @Override public boolean isCancelled()        { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
}
