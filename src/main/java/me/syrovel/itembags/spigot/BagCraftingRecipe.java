/*
 * Bukkit Recipe type that BagRecipeFactory returns for a wrapped BagRecipe.
 */
package me.syrovel.itembags.spigot;

import org.bukkit.inventory.Recipe;

public interface BagCraftingRecipe extends Recipe {
}
