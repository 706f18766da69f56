package dev.vallatec;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity.InteractAction;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerPosition;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerRotation;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Boots the stand-in server with the real plugin from plugin.yml in a temporary folder, and
 * drives it as players' clients and staff would: events, packets, ticks, commands.
 */
public final class TestServer implements AutoCloseable {

    public final Server server;
    public final VallaTec plugin;
    public final World world;

    /** Loads and enables VallaTec, after enabling the named other plugins. */
    public TestServer(Path dir, String... enabledFirst) throws Exception {
        server = new Server(dir.toFile());
        world  = server.getWorld("world");
        for (String name : enabledFirst) {
            // A plugin with only a name, which is enough for VallaTec to find it enabled.
            JavaPlugin other = new JavaPlugin() {};
            other.init(server, new File(dir.toFile(), name), name);
            server.getPluginManager().enablePlugin(other);
        }
        // Loaded after the named plugins, so VallaTec's enable sees them already running.
        plugin = (VallaTec) server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
    }

    public Player join(String name) { return server.join(name); }

    public void call(Event event) { server.getPluginManager().callEvent(event); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** A packet from the player's client. */
    public void receive(Player player, PacketWrapper packet) {
        // Goes through PacketEvents, so packet listeners see it as they would see real client
        // traffic.
        PacketEvents.getAPI().getPlayerManager().receivePacket(player, packet);
    }

    /** A packet from the server to the player's client. */
    public void send(Player player, PacketWrapper packet) {
        PacketEvents.getAPI().getPlayerManager().sendPacket(player, packet);
    }

    public void rotate(Player player, float yaw, float pitch) {
        receive(player, new WrapperPlayClientPlayerRotation(yaw, pitch, true));
    }

    public void position(Player player, double x, double y, double z) {
        receive(player, new WrapperPlayClientPlayerPosition(new Vector3d(x, y, z), true));
    }

    /** The client's attack packet, with the arm swing before it when swing is true. */
    public void attack(Player player, Entity target, boolean swing) {
        // The swing comes before the attack, in the order a client sends them.
        if (swing) receive(player, new PacketWrapper(PacketType.Play.Client.ANIMATION));
        receive(player, new WrapperPlayClientInteractEntity(target.getEntityId(), InteractAction.ATTACK));
    }

    public LivingEntity spawnZombie(double x, double y, double z) {
        return (LivingEntity) world.spawnEntity(new Location(world, x, y, z), EntityType.ZOMBIE);
    }

    /** Dies and respawns at once, one AutoRespawn flag; returns the player's AutoRespawn level. */
    public int respawnAtOnce(Player player) {
        // No tick passes between death and respawn. AutoRespawn measures this delay against its
        // 150 ms minimum.
        call(new PlayerDeathEvent(player));
        call(new PlayerRespawnEvent(player));
        return vl(player, "AutoRespawn");
    }

    /** The player's violation level for the check. */
    public int vl(Player player, String check) {
        // Throws for a player who is not tracked, because get returns null.
        return plugin.getPlayerDataManager().get(player).getViolations(check);
    }

    /** Sets a config.yml value, as an admin's edit would. */
    public void config(String key, Object value) { plugin.getConfig().set(key, value); }

    @Override
    public void close() {
        // Waits for async tasks first, so none of them runs against a disabled plugin.
        server.getScheduler().awaitAsync();
        server.getPluginManager().disablePlugin(plugin);
    }
}
