/*
 * Drives bag use through inbound packets on the player's channel, the way a client would send
 * them. A right click opens the bag in the hand used, and the contents persist after closing and
 * carry over into a clone. A non-bag item opens nothing, and once the plugins are disabled nothing
 * opens at all. The last test disables the plugins, so it is ordered at Integer.MAX_VALUE to run
 * after every test that has no order of its own.
 */
package me.syrovel.itembags.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import me.syrovel.itembags.common.bag.Bags;

import net.minecraft.server.v1_11_R1.EnumHand;
import net.minecraft.server.v1_11_R1.PacketPlayInBlockPlace;
import net.minecraft.server.v1_11_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_11_R1.PacketPlayOutOpenWindow;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BagTest extends TestServer {
    private static CraftPlayer playerWithABag(String name) {
        CraftPlayer player = server.join(name);
        // The give command fills slot 0 of a fresh player, and the off-hand test moves the bag out
        // of that slot.
        run("itembags give " + name + " bags:normal");
        return player;
    }

    private static Inventory openInventory(CraftPlayer player) {
        return player.getHandle().activeContainer.getBukkitView().getTopInventory();
    }

    @Test
    void aRightClickOpensTheBagWhichKeepsWhatIsPutIn() throws Exception {
        CraftPlayer player = playerWithABag("Steve");
        // A one-element array lets the anonymous listener write back a value. At HIGHEST priority
        // that listener runs after the bag listener and records whether the bag listener cancelled
        // the interaction.
        final boolean[] cancelled = {false};
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.HIGHEST)
            public void onInteract(PlayerInteractEvent event) {
                cancelled[0] = event.isCancelled();
            }
        }, plugin);

        channel(player).writeInbound(new PacketPlayInBlockPlace(EnumHand.MAIN_HAND));
        PacketPlayOutOpenWindow window = lastWindow(player);
        assertEquals("Bag (9 slots)", window.title.getText());
        assertEquals(9, window.size);
        assertTrue(cancelled[0]);
        openInventory(player).setItem(4, new ItemStack(Material.PAPER));
        player.closeInventory();

        // Opening the bag again shows the paper in slot 4, which proves that closing saved the
        // contents back into the bag.
        channel(player).writeInbound(new PacketPlayInUseItem(EnumHand.MAIN_HAND));
        assertEquals(Material.PAPER, openInventory(player).getItem(4).getType());
        player.closeInventory();

        ItemStack copy = Bags.cloneBag(player.getInventory().getItemInMainHand());
        // A clone of the held bag reads the same contents, so cloning carries the stored inventory
        // along.
        assertEquals(Material.PAPER, Bags.getInventory(player, BagItems.wrap(copy)).get().getItem(4).getType());
    }

    @Test
    void theOffHandOpensTheBagInItAndLeatherOpensNothing() throws Exception {
        CraftPlayer player = playerWithABag("Alex");
        // Slot 40 is the off hand. The bag moves there, and leather takes its place in the main
        // hand.
        player.getInventory().setItem(40, player.getInventory().getItem(0));
        player.getInventory().setItem(0, new ItemStack(Material.LEATHER));

        channel(player).writeInbound(new PacketPlayInUseItem(EnumHand.MAIN_HAND));
        // Leather in the main hand is not a bag, so no window packet is sent.
        assertEquals(null, lastWindow(player));

        channel(player).writeInbound(new PacketPlayInUseItem(EnumHand.OFF_HAND));
        assertEquals(9, lastWindow(player).size);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void afterDisablingNoBagOpens() throws Exception {
        CraftPlayer player = playerWithABag("Kai");
        // Disabling must unregister the listeners, so the right click that follows leaves the
        // default container active.
        server.disablePlugins();

        channel(player).writeInbound(new PacketPlayInBlockPlace(EnumHand.MAIN_HAND));
        assertEquals(null, lastWindow(player));
        assertSame(player.getHandle().defaultContainer, player.getHandle().activeContainer);
    }
}
