package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/** Stand-in (stubs/) for org.bukkit.World: blocks by coordinates (AIR where none was set) and entities. */
public class World {

    private final String name;
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    /** Spawns an entity of the type at the location; living types come back as LivingEntity. */
    public Entity spawnEntity(Location location, EntityType type) {
        // The entity keeps the caller's Location itself rather than a copy, so later add calls on
        // it move the entity, unlike a Bukkit spawn.
        Entity entity = type.isAlive() ? new LivingEntity(type, location) : new Entity(type, location);
        entities.add(entity);
        return entity;
    }

    void addEntity(Entity entity)    { entities.add(entity); }
    void removeEntity(Entity entity) { entities.remove(entity); }
}
