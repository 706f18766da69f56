package org.bukkit.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Stand-in (stubs/) for org.bukkit.entity.LivingEntity: health, potion effects, eyes. */
public class LivingEntity extends Entity {

    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
    private volatile double health = 20.0;
    private volatile double absorptionAmount;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    protected LivingEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
    }

    public double getHealth()             { return health; }
    /**
     * No range check here; Bukkit throws IllegalArgumentException for health below 0 or above the
     * maximum.
     */
    public void setHealth(double health)  { this.health = health; }
    public boolean isDead()               { return health <= 0; }
    public double getAbsorptionAmount()   { return absorptionAmount; }
    public void setAbsorptionAmount(double absorptionAmount) { this.absorptionAmount = absorptionAmount; }

    /** The eyes sit at nine tenths of the height: 1.62 blocks for a player. */
    public Location getEyeLocation() {
        return getLocation().add(0, getHeight() * 0.9, 0);
    }

    public boolean isClimbing() {
        Material feet = getLocation().getBlock().getType();
        return feet == Material.LADDER || feet == Material.VINE;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type)     { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
}
