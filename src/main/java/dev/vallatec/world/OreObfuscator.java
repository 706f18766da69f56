/*
 * Names the ore block types, including deepslate variants, nether gold ore and ancient debris,
 * that count as hidden ores, while the instance keeps no state and reports itself as inactive.
 */
package dev.vallatec.world;

import dev.vallatec.VallaTec;

import org.bukkit.Material;

/**
 * Ore obfuscator — currently inactive. Exposes a utility for checking
 * which blocks are hidden ore variants.
 */
public class OreObfuscator {

    public OreObfuscator(VallaTec plugin) {}

    public boolean isActive() { return false; }

    /**
     * Static, so no instance is needed; every material not listed returns false.
     */
    public static boolean isHiddenOre(Material m) {
        return switch (m) {
            case DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE,
                 EMERALD_ORE,  DEEPSLATE_EMERALD_ORE,
                 GOLD_ORE,     DEEPSLATE_GOLD_ORE, NETHER_GOLD_ORE,
                 IRON_ORE,     DEEPSLATE_IRON_ORE,
                 COAL_ORE,     DEEPSLATE_COAL_ORE,
                 COPPER_ORE,   DEEPSLATE_COPPER_ORE,
                 LAPIS_ORE,    DEEPSLATE_LAPIS_ORE,
                 REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE,
                 ANCIENT_DEBRIS -> true;
            default -> false;
        };
    }
}
