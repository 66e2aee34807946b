package me.syrovel.itembags.spigot;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Contract behind the static ItemBags facade. Each ItemBags method forwards unchanged to one
 * instance of this interface, so adding or changing a method here also needs the matching
 * forwarder there.
 */
public interface ItemBagFactory {

    /**
     * Registers an {@link Inventory} of a item bag with a player.
     *
     * @param player The player
     * @param inventory The inventory
     * @param removeOnClose Whether the item bag will be removed from the player
     *     if he closes his inventory
     */
    void registerInventory(Player player, Inventory inventory, boolean removeOnClose);

    /**
     * Registers an {@link InventoryView} of a item bag with a player.
     *
     * @param player The player
     * @param view The view
     * @param removeOnClose Whether the item bag will be removed from the player
     *     if he closes his inventory
     */
    void registerView(Player player, InventoryView view, boolean removeOnClose);

    /**
     * Unregisters an {@link InventoryView} from the factory.
     *
     * @param view The view
     */
    void unregisterView(InventoryView view);

    /**
     * Creates an {@link Inventory} with the given title and size.
     *
     * @param title The title of the inventory
     * @param size The size of the inventory
     * @return The inventory
     */
    Inventory createInventory(String title, int size);
}
