package me.syrovel.itembags.spigot;

import org.bukkit.inventory.ItemStack;

/**
 * This class is used to change/get all item bag item data.
 *
 * You can get an instance of {@link BagItem} by using
 * {@link BagItems#wrap(ItemStack)}.
 */
public interface BagItem {

    /**
     * Gets the linked item stack.
     *
     * @return the item stack
     */
    ItemStack getItem();

    /**
     * Gets the {@link BagSettings} of this bag.
     *
     * Bag settings are registered in the {@link Registry}
     * which can be obtained via {@link BagItems#getRegistry()}.
     *
     * @return the bag settings
     */
    BagSettings getSettings();

    /**
     * Sets the item stack amount of this item bag.
     *
     * @param amount the amount
     */
    void setAmount(int amount);

    /**
     * Gets the item stack amount of this item bag.
     *
     * @return the amount
     */
    int getAmount();

    /**
     * Gets whether the item bag is bound.
     *
     * @return whether the bag is bound
     */
    boolean isBound();

    /**
     * Sets the bound state.
     *
     * @param bound whether the bag is now bound
     */
    void setBound(boolean bound);

    /**
     * Gets the {@link ItemDataView} of this bag item.
     *
     * @return the data view
     */
    ItemDataView getData();

    /**
     * Gets a copy of this bag item.
     *
     * @return the copy
     */
    BagItem copy();

    /**
     * Gets the key of the settings.
     *
     * @return the key of the settings
     */
    String getKey();
}
