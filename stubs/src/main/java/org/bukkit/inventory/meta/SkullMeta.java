package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for org.bukkit.inventory.meta.SkullMeta: the head's owner. */
public class SkullMeta extends ItemMeta {

    private Player owner;

    public Player getOwningPlayer() { return owner; }

    public boolean setOwningPlayer(Player owner) {
        this.owner = owner;
        return true;
    }
}
