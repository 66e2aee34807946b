package me.syrovel.itembags.spigot;

import com.google.common.base.Preconditions;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * This map is used to store the ingredients which
 * are used by shaped recipes.
 */
public final class IngredientMap {

    /**
     * The map with all the ingredients.
     */
    final Map<Character, ItemStack> ingredients;

    /**
     * Creates a new instance of the {@link IngredientMap}
     * class using the provided {@link Map} which will be used
     * to store the ingredients.
     *
     * @param ingredients the ingredients
     */
    public IngredientMap(Map<Character, ItemStack> ingredients) {
        // Rejects a null map up front. The map is stored as given, and ShapedBagRecipe writes into
        // it directly.
        this.ingredients = Preconditions.checkNotNull(ingredients);
    }
}
