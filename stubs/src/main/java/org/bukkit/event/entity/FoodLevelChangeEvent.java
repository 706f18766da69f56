package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in (stubs/) for org.bukkit.event.entity.FoodLevelChangeEvent: the level about to be applied. */
public class FoodLevelChangeEvent extends Event {

    private final Entity entity;
    private final int level;

    public FoodLevelChangeEvent(Entity entity, int level) {
        this.entity = entity;
        this.level  = level;
    }

    public Entity getEntity()  { return entity; }
    /**
     * Read-only and not cancellable, unlike Bukkit's.
     */
    public int getFoodLevel()  { return level; }
}
