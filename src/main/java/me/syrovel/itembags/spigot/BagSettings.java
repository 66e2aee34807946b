package me.syrovel.itembags.spigot;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.inventory.ItemStack;

/**
 * This class represents the settings of a specific kind of item bags.
 */
public interface BagSettings {

    /**
     * Gets whether this bag is restricted.
     *
     * @return whether this bag is restricted
     */
    boolean isRestricted();

    /**
     * If this bag is stackable or not.
     *
     * @return whether this bag is stackable
     */
    boolean isStackable();

    /**
     * Gets the max stack size.
     *
     * @return the max stack size
     */
    int getMaxStackSize();

    /**
     * Gets a copy of the default item stack.
     *
     * @return the default item stack
     */
    ItemStack getItemStack();

    /**
     * Gets the display name of the item bags with this setting.
     *
     * @return the display name
     */
    BaseComponent getDisplayName();
}
