// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a crafting grid with its result slot.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {

    ItemStack[] getMatrix();

    ItemStack getResult();

    void setResult(ItemStack item);
}
