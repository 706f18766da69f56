package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Stand-in (stubs/) for org.bukkit.inventory.ItemStack: a type, its meta and enchantments. */
public class ItemStack {

    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    /** The item's meta; a player head's is a SkullMeta. */
    public ItemMeta getItemMeta() {
        // Returns the same object on every call, so edits show without setItemMeta, whereas Bukkit
        // hands out a copy that must be set back.
        if (meta == null) meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public boolean containsEnchantment(Enchantment enchantment) { return enchantments.containsKey(enchantment); }
    public int getEnchantmentLevel(Enchantment enchantment)     { return enchantments.getOrDefault(enchantment, 0); }
}
