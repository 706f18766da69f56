package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in (stubs/) for the Paper server: one world, the online players, plugins, scheduler and
 * console, plus the host's hooks (join, quit, tick) that the start command and tests drive.
 * It is not the game: nothing moves or acts unless the host is told to.
 */
public class Server {

    private static final PrintStream OUT = new PrintStream(System.out, true, StandardCharsets.UTF_8);

    private final File pluginsFolder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Set<UUID> floodgatePlayers = ConcurrentHashMap.newKeySet();
    private final List<String> consoleLines = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(Component message) { print(plain(message)); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    // ── Bukkit API ────────────────────────────────────────────────────

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler()   { return scheduler; }
    public int getCurrentTick()              { return scheduler.getCurrentTick(); }
    /**
     * Case counts here; Bukkit finds a world whatever the case of its name.
     */
    public World getWorld(String name)       { return world.getName().equals(name) ? world : null; }
    public CommandSender getConsoleSender()  { return console; }

    public Collection<Player> getOnlinePlayers() {
        synchronized (players) { return new ArrayList<>(players.values()); }
    }

    /** The online player with this exact name, case ignored, or null. */
    public Player getPlayer(String name) {
        // Exact match only, case ignored; Bukkit also falls back to a player whose name starts
        // with it.
        return players.get(name.toLowerCase());
    }

    /** The online player with this exact name, case ignored, or null: getPlayer's lookup. */
    public Player getPlayerExact(String name) {
        return getPlayer(name);
    }

    public Command getPluginCommand(String name) { return commands.get(name); }

    /** Runs a command line as the sender: "vallatec reload" calls the executor of vallatec. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        return command.getExecutor().onCommand(sender, command, words[0], args);
    }

    // ── Host ──────────────────────────────────────────────────────────

    /** Loads the plugin that plugin.yml on the class path names, and calls its onLoad. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        Map<String, Map<String, Object>> declared =
                (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, props) -> {
            Command command = new Command(label);
            commands.put(label, command);
            for (String alias : (List<String>) props.getOrDefault("aliases", List.of())) {
                commands.put(alias, command);
            }
        });
        plugin.onLoad();
        return plugin;
    }

    /** Connects a Java edition player at the world spawn and fires PlayerJoinEvent. */
    public Player join(String name) { return connect(name, false); }

    /** Connects a player through Floodgate, as a Bedrock edition client. */
    public Player joinBedrock(String name) { return connect(name, true); }

    private Player connect(String name, boolean bedrock) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        if (bedrock) floodgatePlayers.add(player.getUniqueId());
        world.addEntity(player);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Fires PlayerQuitEvent and disconnects the player. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        floodgatePlayers.remove(player.getUniqueId());
        world.removeEntity(player);
        player.disconnect();
    }

    /**
     * Applies a client's move: the player's reported ground state, then PlayerMoveEvent, then
     * the destination the event ends with (the origin when cancelled).
     */
    public void move(Player player, Location to, boolean onGround) {
        player.setOnGround(onGround);
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to.clone());
        pluginManager.callEvent(event);
        player.teleport(event.isCancelled() ? event.getFrom() : event.getTo());
    }

    /** True for a player the host connected through Floodgate. */
    public boolean isFloodgatePlayer(UUID uuid) { return floodgatePlayers.contains(uuid); }

    /** Runs one server tick: every task that is due. */
    public void tick() { scheduler.tick(); }

    /** Prints a console line, and keeps it for whoever reads the console afterwards. */
    public void print(String line) {
        consoleLines.add(line);
        OUT.println(line);
    }

    public List<String> getConsoleLines() {
        synchronized (consoleLines) { return new ArrayList<>(consoleLines); }
    }

    public static String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message);
    }
}
