/*
 * Runs the itembags command and its tab completion on the test server and checks the replies for
 * give, help, itemtypes and reload. Expected replies are built with Messages.translate and
 * translateWith rather than written out, so they follow whatever the messages file holds. run
 * returns the reply lines as a list for comparison. Dispatching the command as a player instead
 * shows the permission check at work.
 */
package me.syrovel.itembags.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.google.common.collect.Sets;

import me.syrovel.itembags.common.bag.Bags;

import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.MinecraftKey;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class CommandsTest extends TestServer {
    @Test
    void theLiteRegistersAnItemTypeForEveryItem() {
        Registry<BagSettings> registry = BagItems.getRegistry();
        // Every key in the server's item registry must map to a CustomItemType. The key doubles as
        // the failure message, so a miss names the item.
        for (MinecraftKey key : Item.REGISTRY.keySet()) {
            assertTrue(registry.get2(key.toString()).get() instanceof CustomItemType, key.toString());
        }
        assertTrue(registry.get2("bags:normal").get() instanceof NormalBag);
    }

    @Test
    void giveHandsANamedNormalBag() {
        CraftPlayer player = server.join("Alex");

        // The success message is formatted with the player, the type id and an amount of 1, which
        // give uses when no amount is passed.
        assertEquals(Arrays.asList(Messages.translateWith("command_give_success", "Alex", "bags:normal", 1)),
                run("itembags give Alex bags:normal"));
        BagItem bag = BagItems.wrap(player.getInventory().getItem(0));
        assertSame(BagItems.getRegistry().get2("bags:normal").get(), bag.getSettings());
        // A normal bag's key is its display name, which is the bag_normal_name message with 9
        // filled in.
        assertEquals("Bag (9 slots)", bag.getKey());
    }

    @Test
    void giveStacksWhatStacksAndNoMore() {
        CraftPlayer player = server.join("Lea");
        PlayerInventory inventory = player.getInventory();

        // Leather fills slot 0 as one stack of 3 and leaves slot 1 empty. Two normal bags after it
        // take slots 1 and 2, one item each.
        run("itembags give Lea minecraft:leather 3");
        assertEquals(Material.LEATHER, inventory.getItem(0).getType());
        assertEquals(3, inventory.getItem(0).getAmount());
        assertNull(inventory.getItem(1));

        run("itembags give Lea bags:normal 2");
        assertTrue(Bags.isBag(inventory.getItem(1)) && Bags.isBag(inventory.getItem(2)));
        assertEquals(1, inventory.getItem(1).getAmount());
    }

    @Test
    void giveAnswersEachMistake() {
        server.join("Sam");

        // Each bad input gets its own message: too few arguments, an unknown player, an unknown
        // type and an amount that is not a number.
        assertEquals(Arrays.asList(Messages.translateWith("command_wrong_usage", "/itembags give <player> <item type> [amount]")),
                run("itembags give Sam"));
        assertEquals(Arrays.asList(Messages.translateWith("command_player_not_found", "Nobody")),
                run("itembags give Nobody bags:normal"));
        assertEquals(Arrays.asList(Messages.translateWith("command_give_no_item_type", "bags:huge")),
                run("itembags give Sam bags:huge"));
        assertEquals(Arrays.asList(Messages.translateWith("command_not_number", "lots")),
                run("itembags give Sam bags:normal lots"));

        CraftPlayer player = server.getPlayer("Sam");
        // Sent as the player rather than the console, the same give is refused for lack of
        // permission, and slot 0 stays empty.
        server.dispatchCommand(player, "itembags give Sam bags:normal");
        assertEquals(Arrays.asList(Messages.translate("command_no_permission")), player.messages);
        assertNull(player.getInventory().getItem(0));
    }

    @Test
    void giveCompletesPlayersThenNamespacesThenTypes() {
        server.join("Robin");
        PluginCommand command = plugin.getCommand("itembags");

        // Completion works on the last argument. A lowercase prefix matches a player name, a
        // partial type completes to its namespace plus a colon, and a namespace completes to full
        // ids.
        assertEquals(Arrays.asList("Robin"), command.tabComplete(server.getConsoleSender(), "itembags", new String[] {"give", "ro"}));
        assertEquals(Arrays.asList("bags:"), command.tabComplete(server.getConsoleSender(), "itembags", new String[] {"give", "Robin", "b"}));
        assertEquals(Arrays.asList("bags:normal"), command.tabComplete(server.getConsoleSender(), "itembags", new String[] {"give", "Robin", "bags:"}));
    }

    @Test
    void helpListsTheCommandsAlsoForABareCommand() {
        List<String> help = run("itembags help");

        // Six lines are expected, with the title first.
        assertEquals(6, help.size());
        assertEquals(Messages.translate("command_help_gui_title"), help.get(0));
        assertTrue(help.contains(Messages.translateWith("command_help_gui_command", "itembags", "give",
                Messages.translate("command_give_description"), "/itembags give <player> <item type> [amount]")));
        // A bare itembags command answers with the same help, and an unknown subcommand gets
        // command_not_found with its name.
        assertEquals(help, run("itembags"));
        assertEquals(Arrays.asList(Messages.translateWith("command_not_found", "fly")), run("itembags fly"));
    }

    @Test
    void itemTypesListsTheTypesOfANamespace() {
        // Without a namespace, the expected reply is the title with an empty prefix followed by
        // bags:normal alone.
        assertEquals(Arrays.asList(Messages.translateWith("command_itemtypes_title", ""), "bags:normal"),
                run("itembags itemtypes"));

        List<String> minecraft = run("itembags itemtypes minecraft");
        assertEquals(Messages.translateWith("command_itemtypes_title", "minecraft:"), minecraft.get(0));
        // The minecraft types come back on one comma-separated line and are compared as a set, so
        // their order does not matter.
        assertEquals(Sets.newHashSet("minecraft:air", "minecraft:apple", "minecraft:leather", "minecraft:paper",
                "minecraft:book", "minecraft:enchanted_book"), Sets.newHashSet(minecraft.get(1).split(", ")));

        // Completing an empty namespace argument offers each namespace once.
        assertEquals(Sets.newHashSet("bags", "minecraft"), Sets.newHashSet(plugin.getCommand("itembags")
                .tabComplete(server.getConsoleSender(), "itembags", new String[] {"itemtypes", ""})));
    }

    @Test
    void reloadReadsTheChangedMessagesFileThenRenamesTheBag() throws Exception {
        // Edits the messages file on disk and then reloads. The reply already uses the new reload
        // text, and a bag given afterwards is named Sack, which shows that the normal bag picked
        // up the reloaded messages.
        File file = new File(plugin.getDataFolder(), "messages.lang");
        String messages = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), messages.replace("command_reload_success={green}Reloaded ItemBags", "command_reload_success=Read anew")
                .replace("bag_normal_name=Bag ({0} slots)", "bag_normal_name=Sack").getBytes(StandardCharsets.UTF_8));

        assertEquals(Arrays.asList("Read anew"), run("itembags reload"));
        run("itembags give " + server.join("Kim").getName() + " bags:normal");
        assertEquals("Sack", BagItems.wrap(server.getPlayer("Kim").getInventory().getItem(0)).getKey());
        // The original text is written back and reloaded, so the changed messages are not left on
        // disk.
        Files.write(file.toPath(), messages.getBytes(StandardCharsets.UTF_8));
        run("itembags reload");
    }
}
