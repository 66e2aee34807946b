package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Finds and saves the inventories of bag items.
 */
public interface BagInventoryHandler {

    /**
     * Gets the inventory of the provided bag item for
     * the player, absent if the bag holds no inventory.
     *
     * @param player the player
     * @param bag the bag
     * @return the inventory
     */
    Optional<Inventory> findInventory(Player player, BagItem bag);

    /**
     * Saves the inventory of the provided bag item.
     *
     * @param player the player
     * @param bag the bag
     * @param inventory the inventory
     */
    void saveInventory(Player player, BagItem bag, Inventory inventory);
}
