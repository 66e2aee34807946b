// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
