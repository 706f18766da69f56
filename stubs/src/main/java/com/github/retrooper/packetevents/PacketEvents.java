package com.github.retrooper.packetevents;

/** Stand-in (stubs/) for PacketEvents' static entry point: the API the plugin built. */
public final class PacketEvents {

    private static PacketEventsAPI api;

    private PacketEvents() {}

    public static void setAPI(PacketEventsAPI packetEventsAPI) { api = packetEventsAPI; }
    public static PacketEventsAPI getAPI()                     { return api; }
}
