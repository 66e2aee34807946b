package me.syrovel.itembags.common.bag;

import com.google.common.base.Optional;

import me.syrovel.itembags.spigot.BagItem;
import me.syrovel.itembags.spigot.BagItems;
import me.syrovel.itembags.spigot.BagInventoryHandler;
import me.syrovel.itembags.spigot.InventoryBagSettings;
import me.syrovel.obfuscation.Keep;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The main entry point for item bags.
 *
 * Has methods which can be used to get/set/check
 * inventories of item bags.
 */
@Keep
public class Bags {

    @Keep
    private static final BagInventoryHandler factory = null;

    /**
     * Gets the inventory of the provided bag item for
     * the player, if present.
     *
     * @param player the player
     * @param bag the bag
     * @return the inventory to get
     */
    public static Optional<Inventory> getInventory(Player player, BagItem bag) {
        // Delegates to the handler; the result is absent when no inventory is found for this
        // player and bag.
        return factory.findInventory(player, bag);
    }

    /**
     * Sets the inventory of the provided bag item.
     *
     * @param player the player
     * @param bag the bag item
     * @param inventory the inventory
     */
    public static void setInventory(Player player, BagItem bag, Inventory inventory) {
        factory.saveInventory(player, bag, inventory);
    }

    /**
     * Deprecated, use {@link BagItems#wrap(ItemStack)} and
     * {@link BagItem#getSettings()} instead.
     *
     * Returns if this item is an item bag item.
     *
     * @param itemStack the item stack
     * @return whether this item is an item bag
     */
    @Deprecated
    @Keep
    public static boolean isBag(ItemStack itemStack) {
        // Null and type id 0 are treated as air, which is never a bag, so they are rejected before
        // wrapping.
        if (itemStack == null || itemStack.getTypeId() == 0) {
            return false;
        }

        // Only inventory-kind settings count as a bag; items wrapped with any other settings
        // return false.
        return BagItems.wrap(itemStack).getSettings() instanceof InventoryBagSettings;
    }

    /**
     * Deprecated, use {@link BagItems#wrap(ItemStack)} and
     * {@link BagItem#copy()} instead.
     *
     * Creates a copy of the provided bag item stack.
     *
     * @param itemStack the item stack
     * @return the copy of the bag item stack
     */
    @Deprecated
    @Keep
    public static ItemStack cloneBag(ItemStack itemStack) {
        // Null passes through as null. Air is cloned directly because it carries no bag data to
        // wrap.
        if (itemStack == null) {
            return null;
        }

        if (itemStack.getTypeId() == 0) {
            return itemStack.clone();
        }

        return BagItems.wrap(itemStack).copy().getItem();
    }

    /**
     * Static access only; this class is never instantiated.
     */
    private Bags() {
    }
}
