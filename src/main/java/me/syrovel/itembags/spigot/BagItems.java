package me.syrovel.itembags.spigot;

import me.syrovel.obfuscation.Keep;

import org.bukkit.inventory.ItemStack;

/**
 * Implements basic behaviour for bag items.
 */
public final class BagItems {

    /**
     * Every static method here delegates to this service.
     */
    @Keep
    private static final BagService factory = null;

    /**
     * The registry of item bags.
     *
     * @return the registry
     */
    public static Registry<BagSettings> getRegistry() {
        return factory.getRegistry();
    }

    /**
     * Wraps the instance of {@link ItemStack} into a
     * {@link BagItem} class.
     *
     * @param item the item stack
     * @return the item bag instance
     */
    public static BagItem wrap(ItemStack item) {
        // Other classes copy items through this path, as wrap(item).copy().getItem().
        return factory.fromItem(item);
    }

    /**
     * Creates a new {@link BagItem}.
     *
     * @param settings the settings for the item bag
     * @return the item bag
     */
    public static BagItem createBag(BagSettings settings) {
        return factory.createBag(settings);
    }

    /**
     * Creates a new {@link BagItem}.
     *
     * @param settings the settings for the item bag
     * @param amount the amount
     * @return the item bag
     */
    public static BagItem createBagWithAmount(BagSettings settings, int amount) {
        return factory.createBagWithAmount(settings, amount);
    }

    /**
     * Creates a bag item instance from the handle.
     *
     * @param handle the handle
     * @return the item
     */
    public static BagItem fromHandle(ItemBagManager handle) {
        // Builds a bag item from an existing manager handle.
        return factory.fromHandle(handle);
    }
}
