package org.bukkit.entity;

import java.util.Collection;
import java.util.List;

import org.bukkit.potion.PotionEffect;

/** Stand-in (stubs/) for org.bukkit.entity.ThrownPotion: a thrown potion and its effects. */
public class ThrownPotion extends Projectile {

    private final List<PotionEffect> effects;

    public ThrownPotion(Entity shooter, List<PotionEffect> effects) {
        super(EntityType.POTION, shooter);
        this.effects = effects;
    }

    public Collection<PotionEffect> getEffects() { return effects; }
}
