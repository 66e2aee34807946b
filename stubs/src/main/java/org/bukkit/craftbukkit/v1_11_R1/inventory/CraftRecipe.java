// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): a recipe that puts itself in the crafting manager.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import org.bukkit.inventory.Recipe;

public interface CraftRecipe extends Recipe {

    void addToCraftingManager();
}
