/*
 * Drives the admin command through dispatchCommand, GUI clicks and moves, as a player holding
 * vallatec.admin and as one without it, then checks each subcommand's effect and refusal text.
 * boot() fills the shared fields for each test and returns the server, so the test can close it
 * with try-with-resources.
 */
package dev.vallatec.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vallatec.TestServer;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8 to 12: /vallatec gui, freeze, spectate, reload and reset, and their refusals. */
class AdminCommandTest {

    @TempDir Path dir;

    private TestServer t;
    private Player admin;
    private Player bob;

    private TestServer boot() throws Exception {
        t     = new TestServer(dir);
        admin = t.join("Admin");
        // Admin gets the admin permission; Bob gets none and serves as both the target and the
        // refused sender.
        admin.setPermission("vallatec.admin", true);
        bob   = t.join("Bob");
        return t;
    }

    private String lastMessage(Player player) {
        List<String> messages = player.getReceivedMessages();
        // Throws when the player received nothing, so each use expects at least one reply.
        return messages.get(messages.size() - 1);
    }

    @Test
    void guiShowsEachPlayersViolationsAndAClickTeleportsWithoutTakingTheHead() throws Exception {
        try (TestServer t = boot()) {
            // One AutoRespawn flag gives Bob a VL of 1 to show in the GUI, and the teleport gives
            // a distinct X to check the click against.
            t.respawnAtOnce(bob);
            bob.teleport(new Location(t.world, 30.5, 70, -4.5));
            t.server.dispatchCommand(admin, "sac gui");

            InventoryView view = admin.getOpenInventory();
            Inventory gui = view.getTopInventory();
            // Slot 1 holds Bob's head, as its lore with his AutoRespawn level shows.
            ItemStack head = gui.getItem(1);
            assertEquals(Material.PLAYER_HEAD, head.getType());
            // Server::plain flattens each lore component to text so the list compares as strings:
            // the total, one indented line per check, a blank line, then the click hint.
            List<String> lore = head.getItemMeta().lore().stream().map(Server::plain).toList();
            assertEquals(List.of("Total VL: 1", "  AutoRespawn: 1", "", "Click to spectate"), lore);

            InventoryClickEvent click = new InventoryClickEvent(view, gui, 1);
            t.call(click);
            // The click must be cancelled and must take the admin to Bob's X of 30.5, while the
            // head stays in its slot.
            assertTrue(click.isCancelled());
            assertEquals(30.5, admin.getLocation().getX());
            assertEquals(Material.PLAYER_HEAD, gui.getItem(1).getType());
        }
    }

    @Test
    void freezeUndoesMovesToAnotherBlockUntilFreezeIsRunAgain() throws Exception {
        try (TestServer t = boot()) {
            t.server.dispatchCommand(admin, "sac freeze Bob");
            // A move three blocks along X is undone while Bob is frozen, leaving X at 0.5; once
            // the second freeze command toggles it off, the same move keeps X at 3.5.
            t.server.move(bob, new Location(t.world, 3.5, 64, 0.5), true);
            assertEquals(0.5, bob.getLocation().getX());

            t.server.dispatchCommand(admin, "sac freeze Bob");
            t.server.move(bob, new Location(t.world, 3.5, 64, 0.5), true);
            assertEquals(3.5, bob.getLocation().getX());
        }
    }

    @Test
    void spectateTeleportsTheAdminToThePlayer() throws Exception {
        try (TestServer t = boot()) {
            bob.teleport(new Location(t.world, -12.5, 80, 7.5));
            // Uses the other label, which onCommand never reads; the admin ends at Bob's Y of 80.
            t.server.dispatchCommand(admin, "vallatec spectate Bob");
            assertEquals(80.0, admin.getLocation().getY());
        }
    }

    @Test
    void reloadAppliesAnEditedConfigWithoutRestart() throws Exception {
        try (TestServer t = boot()) {
            File file = new File(t.plugin.getDataFolder(), "config.yml");
            // The edit goes to the file on disk, not the loaded config, so only the reload can
            // make the AutoRespawn switch take effect.
            YamlConfiguration edited = YamlConfiguration.loadConfiguration(file);
            edited.set("AutoRespawn.enabled", false);
            edited.save(file);

            t.server.dispatchCommand(t.server.getConsoleSender(), "sac reload");
            t.respawnAtOnce(bob);
            assertEquals(0, t.vl(bob, "AutoRespawn"));
        }
    }

    @Test
    void resetClearsOneChecksLevelOrAll() throws Exception {
        try (TestServer t = boot()) {
            t.respawnAtOnce(bob);
            // Nine sneak toggles give Bob a SneakSpam level of 1, a second check to show that the
            // named reset leaves the others alone.
            for (int i = 0; i < 9; i++) t.call(new PlayerToggleSneakEvent(bob));

            t.server.dispatchCommand(admin, "sac reset Bob AutoRespawn");
            assertEquals(0, t.vl(bob, "AutoRespawn"));
            assertEquals(1, t.vl(bob, "SneakSpam"));

            // Without a check name every level is cleared, SneakSpam included.
            t.server.dispatchCommand(admin, "sac reset Bob");
            assertEquals(0, t.vl(bob, "SneakSpam"));
        }
    }

    @Test
    void refusesNonAdminsSwitchedOffFeaturesAndBadArguments() throws Exception {
        try (TestServer t = boot()) {
            // Bob lacks the admin permission, so he is refused before the freeze runs.
            t.server.dispatchCommand(bob, "sac freeze Admin");
            assertFalse(t.plugin.getFreezeManager().isFrozen(admin));
            assertEquals("You do not have permission to use this command.", lastMessage(bob));

            // Set in memory without a reload; the command reads the switch at call time, so Bob
            // stays unfrozen.
            t.config("admin.freeze-enabled", false);
            t.server.dispatchCommand(admin, "sac freeze Bob");
            assertFalse(t.plugin.getFreezeManager().isFrozen(bob));

            // The admin is a player, so spectate gets past its sender check to the online lookup
            // and replies from there.
            t.server.dispatchCommand(admin, "sac spectate Nobody");
            assertEquals("Player Nobody is not online.", lastMessage(admin));
            t.server.dispatchCommand(admin, "sac fly");
            assertTrue(lastMessage(admin).startsWith("Unknown subcommand 'fly'."));
        }
    }
}
