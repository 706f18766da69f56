package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in (stubs/) for the server's start: loads and enables the plugin named in plugin.yml,
 * ticks 20 times a second, and runs each console line on the tick: "join NAME" and "quit NAME"
 * connect and disconnect a player, anything else is dispatched as a command. End of input
 * disables the plugin and stops.
 */
public final class Main {

    private static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        JavaPlugin plugin = server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // Console closed
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            String line = lines.poll();
            if (END.equals(line)) break;
            if (line != null && !line.isBlank()) run(server, line.trim());
            server.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }

        server.getScheduler().awaitAsync();
        server.getPluginManager().disablePlugin(plugin);
    }

    private static void run(Server server, String line) {
        String[] words = line.split("\\s+");
        if (words.length == 2 && words[0].equals("join")) {
            server.join(words[1]);
        } else if (words.length == 2 && words[0].equals("quit")) {
            Player player = server.getPlayer(words[1]);
            if (player != null) server.quit(player);
            else server.print("No player " + words[1] + " is online.");
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
