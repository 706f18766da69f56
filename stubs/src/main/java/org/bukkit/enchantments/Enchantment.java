package org.bukkit.enchantments;

/** Stand-in (stubs/) for org.bukkit.enchantments.Enchantment: the enchantments VallaTec reads. */
public enum Enchantment { EFFICIENCY, FROST_WALKER, AQUA_AFFINITY }
