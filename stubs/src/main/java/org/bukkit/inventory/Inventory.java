// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): an inventory.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {

    int getSize();

    /** The item in the slot, null for an empty slot. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    InventoryType getType();
}
