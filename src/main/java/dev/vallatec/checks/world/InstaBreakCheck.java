/*
 * Estimates the shortest legal dig time for a broken block from its hardness, the held tool,
 * Efficiency, Haste, Mining Fatigue, water and air, then flags a break that finished well inside
 * that time. The tool and block helpers sort materials by name substrings. Their result sets both
 * the tool speed and whether the block counts as harvestable, which picks the divisor of 30 or
 * 100.
 */
package dev.vallatec.checks.world;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.Check;
import dev.vallatec.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * InstaBreak — detects blocks broken faster than vanilla math allows.
 *
 * Mining formula:
 *   damage = toolSpeed × multiplier ÷ hardness ÷ (harvestable ? 30 : 100)
 *   ticks  = ceil(1 / damage)
 */
public class InstaBreakCheck extends Check {

    public InstaBreakCheck(VallaTec plugin) {
        super(plugin, "InstaBreak");
    }

    /**
     * @param data   the player's data
     * @param block  the block that was broken
     * @param startMs timestamp when player started digging
     * @param endMs  timestamp when block was broken (now)
     */
    public void onBlockBreak(PlayerData data, Block block, long startMs, long endMs) {
        if (!isEnabled()) return;
        if (isBypassed(data)) return;

        Player player = data.getPlayer();
        if (player == null || !player.isOnline()) return;
        // Creative mode breaks blocks at once, so no timing applies.
        if (player.getGameMode() == GameMode.CREATIVE) return;

        Material mat = block.getType();
        float hardness = mat.getHardness();
        if (hardness < 0) return; // unbreakable
        // Zero-hardness blocks break in one tick and would also make the division below infinite,
        // so they are skipped.
        if (hardness == 0) return;

        ItemStack tool = player.getInventory().getItemInMainHand();
        float speed = getDestroySpeed(tool, mat);
        speed = applyEffects(speed, player, block);
        boolean canHarvest = canHarvestBlock(tool, mat);

        // vanilla formula
        float damagePerTick = speed / hardness / (canHarvest ? 30f : 100f);
        // Keeps 1/damage finite when the speed works out to zero or less.
        if (damagePerTick <= 0) return;

        // Example: stone with a wooden pickaxe gives 2 / 1.5 / 30 ≈ 0.0444 per tick, so ceil(22.5)
        // = 23 ticks, which is 1150 ms, and a break under 1050 ms flags.
        int ticksNeeded = (int) Math.ceil(1.0 / damagePerTick);
        long msNeeded = ticksNeeded * 50L;
        long actualMs = endMs - startMs;
        // At 50 ms per tick, 100 ms allows two ticks of jitter between the dig-start and break
        // timestamps.
        long buffer = 100L; // 2 tick allowance

        if (actualMs < msNeeded - buffer) {
            flag(data, String.format("%s actual=%dms needed=%dms", mat.name(), actualMs, msNeeded));
        }
    }

    // ─── Speed Calculation ───────────────────────────────────────────────────

    private float getDestroySpeed(ItemStack tool, Material block) {
        // An empty hand digs at speed 1, the same as a tool that fits none of the categories
        // below.
        if (tool == null || tool.getType() == Material.AIR) return 1f;

        Material t = tool.getType();
        float base = 1f;

        // Swords return before the Efficiency step, so enchantments never raise their speed.
        if (isSword(t)) {
            if (block == Material.COBWEB) return 15f;
            if (isPlant(block))           return 1.5f;
            return 1f;
        }

        // Base becomes the tier multiplier only when the tool category matches the block,
        // otherwise it stays 1.
        if (isPickaxe(t)) {
            if (isMineable(block, "pickaxe")) base = getToolMultiplier(t);
        }
        if (isAxe(t)) {
            if (isMineable(block, "axe")) base = getToolMultiplier(t);
        }
        if (isShovel(t)) {
            if (isMineable(block, "shovel")) base = getToolMultiplier(t);
        }
        if (isHoe(t)) {
            if (isMineable(block, "hoe")) base = getToolMultiplier(t);
        }
        // Shears also never reach the Efficiency bonus, because correctTool covers only the four
        // digging tools.
        if (t == Material.SHEARS) {
            if (block == Material.COBWEB || block == Material.VINE) return 15f;
            // Shears match leaves (15) and wool (5) by name substring; other shear targets fall
            // through with base 1.
            if (block.name().contains("LEAVES")) return 15f;
            if (block.name().contains("WOOL"))   return 5f;
        }

        // Efficiency enchant
        boolean correctTool = (isPickaxe(t) && isMineable(block, "pickaxe"))
                || (isShovel(t) && isMineable(block, "shovel"))
                || (isAxe(t) && isMineable(block, "axe"))
                || (isHoe(t) && isMineable(block, "hoe"));
        if (correctTool && tool.containsEnchantment(Enchantment.EFFICIENCY)) {
            int lvl = tool.getEnchantmentLevel(Enchantment.EFFICIENCY);
            // Efficiency adds level² + 1, so a diamond pickaxe with Efficiency V on stone gives 8
            // + 25 + 1 = 34.
            base += lvl * lvl + 1;
        }

        return base;
    }

    private float applyEffects(float speed, Player player, Block block) {
        if (player.hasPotionEffect(PotionEffectType.HASTE)) {
            // The amplifier is zero-based, so Haste II has amplifier 1, giving level 2 and a ×1.4
            // speed.
            int amp = player.getPotionEffect(PotionEffectType.HASTE).getAmplifier() + 1;
            speed *= (1f + 0.2f * amp);
        }
        if (player.hasPotionEffect(PotionEffectType.MINING_FATIGUE)) {
            int amp = player.getPotionEffect(PotionEffectType.MINING_FATIGUE).getAmplifier() + 1;
            // Fatigue multiplies by 0.3^level with the level capped at 4, so Fatigue I gives 0.3.
            speed = (float) (speed * Math.pow(0.3, Math.min(amp, 4)));
        }
        // Water penalty (no aqua affinity)
        if (player.isInWater()) {
            boolean aqua = player.getInventory().getHelmet() != null
                    && player.getInventory().getHelmet().containsEnchantment(Enchantment.AQUA_AFFINITY);
            // The water and airborne penalties stack, so digging while swimming off the ground
            // divides speed by 25.
            if (!aqua) speed /= 5f;
        }
        // In-air penalty
        if (!player.isOnGround()) speed /= 5f;
        return speed;
    }

    /**
     * The tier is read from the material name prefix, and golden tools rank fastest at 12.
     */
    private float getToolMultiplier(Material tool) {
        String name = tool.name();
        if (name.startsWith("NETHERITE_")) return 9f;
        if (name.startsWith("DIAMOND_"))  return 8f;
        if (name.startsWith("IRON_"))     return 6f;
        if (name.startsWith("STONE_"))    return 4f;
        if (name.startsWith("GOLDEN_"))   return 12f;
        if (name.startsWith("WOODEN_"))   return 2f;
        return 1f;
    }

    /**
     * A matching tool category makes the block harvestable. Otherwise the block is harvestable
     * only if it needs no tool, and this also covers an empty hand.
     */
    private boolean canHarvestBlock(ItemStack tool, Material block) {
        if (tool == null || tool.getType() == Material.AIR) {
            return !requiresTool(block);
        }
        if (isPickaxe(tool.getType()) && requiresPickaxe(block)) return true;
        if (isShovel(tool.getType())  && requiresShovel(block))  return true;
        if (isAxe(tool.getType())     && requiresAxe(block))     return true;
        if (isHoe(tool.getType())     && requiresHoe(block))     return true;
        return !requiresTool(block);
    }

    // ─── Block Classification ────────────────────────────────────────────────

    /** Blocks that drop only for the right tool: pickaxe blocks and snow; the rest drop by hand. */
    private boolean requiresTool(Material m) {
        return requiresPickaxe(m) || m == Material.SNOW_BLOCK;
    }

    /**
     * Name substrings mean any material whose name contains ORE, STONE or COBBLE counts, alongside
     * the listed metal blocks and obsidian.
     */
    private boolean requiresPickaxe(Material m) {
        String n = m.name();
        return n.contains("ORE") || n.contains("STONE") || n.contains("COBBLE")
                || m == Material.IRON_BLOCK || m == Material.GOLD_BLOCK || m == Material.DIAMOND_BLOCK
                || m == Material.NETHERITE_BLOCK || m == Material.OBSIDIAN;
    }

    private boolean requiresShovel(Material m) {
        return m == Material.GRASS_BLOCK || m == Material.DIRT || m == Material.SAND
                || m == Material.GRAVEL || m == Material.SNOW_BLOCK || m == Material.CLAY;
    }

    private boolean requiresAxe(Material m) {
        String n = m.name();
        return n.contains("LOG") || n.contains("WOOD") || n.contains("PLANK")
                || n.contains("CHEST") || m == Material.BOOKSHELF;
    }

    private boolean requiresHoe(Material m) {
        String n = m.name();
        return n.contains("LEAVES") || n.contains("HAY") || m == Material.SPONGE
                || m == Material.WET_SPONGE || m == Material.NETHER_WART_BLOCK
                || m == Material.WARPED_WART_BLOCK;
    }

    /**
     * Maps a category name onto the same predicates used for harvesting, so the "mineable" and
     * "required" sets are identical. An unknown name matches nothing.
     */
    private boolean isMineable(Material block, String type) {
        return switch (type) {
            case "pickaxe" -> requiresPickaxe(block);
            case "shovel"  -> requiresShovel(block);
            case "axe"     -> requiresAxe(block);
            case "hoe"     -> requiresHoe(block);
            default        -> false;
        };
    }

    /**
     * Used only to give swords 1.5 speed on these plants.
     */
    private boolean isPlant(Material m) {
        String n = m.name();
        return n.contains("GRASS") || n.contains("FERN") || n.contains("FLOWER")
                || m == Material.VINE || n.contains("SAPLING");
    }

    private boolean isSword(Material m)   { return m.name().endsWith("_SWORD"); }
    private boolean isPickaxe(Material m) { return m.name().endsWith("_PICKAXE"); }
    /**
     * "_PICKAXE" does not end in "_AXE", because a K precedes AXE, so pickaxes never count as
     * axes.
     */
    private boolean isAxe(Material m)     { return m.name().endsWith("_AXE"); }
    private boolean isShovel(Material m)  { return m.name().endsWith("_SHOVEL"); }
    private boolean isHoe(Material m)     { return m.name().endsWith("_HOE"); }
}
