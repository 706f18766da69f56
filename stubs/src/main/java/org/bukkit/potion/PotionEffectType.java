package org.bukkit.potion;

/** Stand-in (stubs/) for org.bukkit.potion.PotionEffectType: the effects VallaTec reads. */
public enum PotionEffectType {
    SLOWNESS, JUMP_BOOST, REGENERATION, HASTE, MINING_FATIGUE, LEVITATION, INSTANT_DAMAGE
}
