package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

/** Stand-in (stubs/) for org.bukkit.inventory.meta.ItemMeta: display name and lore. */
public class ItemMeta {

    private Component displayName;
    private List<Component> lore;

    public Component displayName()              { return displayName; }
    public void displayName(Component name)     { this.displayName = name; }
    public List<Component> lore()               { return lore; }
    public void lore(List<Component> lore)      { this.lore = lore; }
}
