package me.syrovel.itembags.spigot;

import org.bukkit.inventory.ItemStack;

/**
 * Provides basic behaviour for bag items.
 */
public interface BagService {

    /**
     * The registry of item bags.
     *
     * @return the registry
     */
    Registry<BagSettings> getRegistry();

    /**
     * Wraps the instance of {@link ItemStack} into a
     * {@link BagItem} class.
     *
     * @param item the item stack
     * @return the item bag instance
     */
    BagItem fromItem(ItemStack item);

    /**
     * Creates a new {@link BagItem}.
     *
     * @param settings the settings for the item bag
     * @return the item bag
     */
    BagItem createBag(BagSettings settings);

    /**
     * Creates a new {@link BagItem}.
     *
     * @param settings the settings for the item bag
     * @param amount the amount
     * @return the item bag
     */
    BagItem createBagWithAmount(BagSettings settings, int amount);

    /**
     * Builds a bag item from an existing manager handle; BagItems.fromHandle delegates here.
     */
    BagItem fromHandle(ItemBagManager manager);
}
