package me.syrovel.itembags.spigot;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a crafting recipe.
 */
public interface BagRecipe {

    /**
     * Gets the item parsed based on the crafting matrix.
     *
     * @param player the player who crafted
     * @param matrix the crafting matrix
     * @return the crafted item
     */
    ItemStack craft(Player player, CraftingInventory matrix);

    /**
     * Gets a new instance of the result item for this
     * crafting recipe.
     *
     * @return the result item
     */
    ItemStack getResult();

    /**
     * Gets a list of all items required to craft this recipe.
     *
     * @return the ingredients
     */
    List<ItemStack> getIngredients();
}
