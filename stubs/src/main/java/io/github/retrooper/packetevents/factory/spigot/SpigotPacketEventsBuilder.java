package io.github.retrooper.packetevents.factory.spigot;

import com.github.retrooper.packetevents.PacketEventsAPI;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in (stubs/) for PacketEvents' Spigot builder: a new API for the plugin. */
public final class SpigotPacketEventsBuilder {

    private SpigotPacketEventsBuilder() {}

    public static PacketEventsAPI build(JavaPlugin plugin) {
        // Plugin ignored, unlike PacketEvents.
        return new PacketEventsAPI();
    }
}
