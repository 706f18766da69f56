package org.bukkit.potion;

/** Stand-in (stubs/) for org.bukkit.potion.PotionEffect; the duration is not kept. */
public class PotionEffect {

    private final PotionEffectType type;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type      = type;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getAmplifier()         { return amplifier; }
}
