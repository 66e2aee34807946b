// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a player's own inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory extends Inventory {

    /** Adds the items; hands back by argument index what didn't fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack getItemInMainHand();

    ItemStack getItemInOffHand();
}
