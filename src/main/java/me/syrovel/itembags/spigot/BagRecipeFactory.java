package me.syrovel.itembags.spigot;

/**
 * This factory can be used to create item bag recipes.
 */
public class BagRecipeFactory {

    /**
     * Creates an instance of {@link BagCraftingRecipe} from
     * the provided {@link BagRecipe}.
     *
     * @param recipe the recipe to create from
     * @return the crafting recipe
     */
    public BagCraftingRecipe create(BagRecipe recipe) {
        // Wraps the recipe and hands back only its platform-side recipe view.
        return new NmsBagRecipe(recipe).bukkitRecipe;
    }
}
