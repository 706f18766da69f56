package org.bukkit;

/**
 * Stand-in (stubs/) for org.bukkit.Material: the blocks and items VallaTec names or takes as
 * input, with the game's block hardness (-1 unbreakable) and whether an item can be eaten.
 */
public enum Material {
    // Blocks
    AIR(0f), STONE(1.5f), COBBLESTONE(2f), DIRT(0.5f), GRASS_BLOCK(0.6f), SAND(0.5f), GRAVEL(0.6f),
    CLAY(0.6f), SNOW_BLOCK(0.2f), OBSIDIAN(50f), BEDROCK(-1f), WATER(100f), COBWEB(4f), LADDER(0.4f),
    VINE(0.2f), CACTUS(0.4f), OAK_LOG(2f), OAK_PLANKS(2f), OAK_LEAVES(0.2f), CHEST(2.5f),
    BOOKSHELF(1.5f), SPONGE(0.6f), WET_SPONGE(0.6f), HAY_BLOCK(0.5f), NETHER_WART_BLOCK(1f),
    WARPED_WART_BLOCK(1f), IRON_BLOCK(5f), GOLD_BLOCK(3f), DIAMOND_BLOCK(5f), NETHERITE_BLOCK(50f),
    COAL_ORE(3f), DEEPSLATE_COAL_ORE(4.5f), IRON_ORE(3f), DEEPSLATE_IRON_ORE(4.5f),
    COPPER_ORE(3f), DEEPSLATE_COPPER_ORE(4.5f), GOLD_ORE(3f), DEEPSLATE_GOLD_ORE(4.5f),
    NETHER_GOLD_ORE(3f), REDSTONE_ORE(3f), DEEPSLATE_REDSTONE_ORE(4.5f), EMERALD_ORE(3f),
    DEEPSLATE_EMERALD_ORE(4.5f), LAPIS_ORE(3f), DEEPSLATE_LAPIS_ORE(4.5f), DIAMOND_ORE(3f),
    DEEPSLATE_DIAMOND_ORE(4.5f), NETHER_QUARTZ_ORE(3f), ANCIENT_DEBRIS(30f), WHEAT(0f),
    CARROTS(0f), POTATOES(0f), BEETROOTS(0f), NETHER_WART(0f), SUGAR_CANE(0f), BAMBOO(1f),
    MELON(1f), PUMPKIN(1f), PLAYER_HEAD(1f),
    // Items
    TOTEM_OF_UNDYING, SHEARS, POTION, SPLASH_POTION, FISHING_ROD,
    WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, GOLDEN_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE,
    DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_HOE, DIAMOND_SWORD,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, DIAMOND_BOOTS,
    // Food
    APPLE(true), BREAD(true), COOKED_BEEF(true), GOLDEN_APPLE(true);

    private final float hardness;
    private final boolean edible;

    Material()                 { this(0f, false); }
    Material(float hardness)   { this(hardness, false); }
    Material(boolean edible)   { this(0f, edible); }

    Material(float hardness, boolean edible) {
        this.hardness = hardness;
        this.edible   = edible;
    }

    /**
     * Items get hardness 0 here, whereas Bukkit's getHardness rejects any material that is not a
     * block.
     */
    public float getHardness() { return hardness; }
    public boolean isEdible()  { return edible; }
}
