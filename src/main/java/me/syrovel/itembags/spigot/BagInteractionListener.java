package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.collect.MapMaker;

import java.util.Map;

import me.syrovel.itembags.common.bag.Bags;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * Opens an item bag when a player right-clicks with it, and
 * saves its inventory when the player closes it.
 */
public final class BagInteractionListener implements Listener {
    /**
     * Weak keys let a player who left be collected along with their bag state. Nothing here ever
     * removes an entry.
     */
    private final Map<Player, PlayerData> playerData = new MapMaker().weakKeys().makeMap();

    /**
     * @param plugin the plugin
     */
    public BagInteractionListener(Plugin plugin) {
    }

    /**
     * Gets the data of the player, created when needed.
     *
     * @param player the player
     * @return the player data
     */
    public final PlayerData getPlayerData(Player player) {
        // The first lookup for a player creates and stores the data, so this never returns null.
        PlayerData data = this.playerData.get(player);
        if (data == null) {
            data = new PlayerData();
            this.playerData.put(player, data);
        }
        return data;
    }

    /**
     * Opens the bag in the hand that the player used.
     *
     * @param event The event
     */
    @EventHandler
    public final void onPlayerInteract(PlayerInteractEvent event) {
        // Only right clicks open a bag. Left clicks and physical actions pass through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData data = this.getPlayerData(player);
        final PlayerInventory inventory = player.getInventory();
        // mode picks the hand. It starts at HELD_SLOT and nothing in this class changes it.
        final ItemStack item = data.mode == BagSlot.OFFHAND_SLOT ? inventory.getItemInOffHand() : inventory.getItemInMainHand();
        if (item == null || item.getTypeId() == 0) {
            return;
        }

        final BagItem bag = BagItems.wrap(item);
        final Optional<Inventory> bagInventory = Bags.getInventory(player, bag);
        if (!bagInventory.isPresent()) {
            return;
        }
        // The event is cancelled only once a bag inventory exists, so other items keep their
        // normal right-click use.
        event.setCancelled(true);
        ItemBags.registerInventory(player, bagInventory.get(), false);
        data.bag = bag;
        // This is the same instance that was opened, so onInventoryClose can match it with equals.
        data.inventory = bagInventory.get();
    }

    /**
     * Saves the inventory of the bag that the player closes.
     *
     * @param event The event
     */
    @EventHandler
    public final void onInventoryClose(InventoryCloseEvent event) {
        final PlayerData data = this.getPlayerData((Player) event.getPlayer());
        // Only the inventory opened from the bag is saved. Closing any other inventory leaves the
        // pending bag in place.
        if (data.bag != null && event.getInventory().equals(data.inventory)) {
            Bags.setInventory((Player) event.getPlayer(), data.bag, data.inventory);
            // Cleared so that a later close cannot save into this bag a second time.
            data.bag = null;
            data.inventory = null;
        }
    }

    /**
     * The bag state of a player.
     */
    public static final class PlayerData {

        /**
         * The slot of the hand that the player used last.
         */
        public BagSlot mode = BagSlot.HELD_SLOT;

        private BagItem bag;
        private Inventory inventory;
    }

    /**
     * The slots a bag is used from.
     */
    public enum BagSlot {
        HELD_SLOT,
        OFFHAND_SLOT
    }
}
