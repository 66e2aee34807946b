package me.syrovel.itembags.spigot;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * The settings of item bags that hold an inventory.
 */
public interface InventoryBagSettings extends BagSettings {

    /**
     * Creates the inventory of the bag from its data.
     *
     * @param player the player who opens the bag
     * @param bag the bag item
     * @param data the inventory data of the bag
     * @return the inventory
     */
    Inventory createInventory(Player player, BagItem bag, ItemBagManager data);

    /**
     * Gets what happens with the contents when the bag is closed.
     *
     * @return the close drop mode
     */
    CloseDropMode getStorageMode();

    /**
     * Gets whether the bag is locked.
     *
     * @return whether the bag is locked
     */
    boolean isLocked();

    /**
     * Gets whether the contents are kept in the bag item.
     *
     * @return whether the bag is persistent
     */
    boolean isPersistent();
}
