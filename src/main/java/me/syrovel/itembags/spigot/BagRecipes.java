package me.syrovel.itembags.spigot;

import me.syrovel.obfuscation.Keep;

/**
 * This class can be used to create item bag recipes.
 */
public class BagRecipes {

    /**
     * The factory implementation, which can be used
     * to create item bag recipes.
     */
    @Keep
    private static final BagRecipeFactory factory = null;

    /**
     * Creates an instance of {@link BagCraftingRecipe} from
     * the provided {@link BagRecipe}.
     *
     * @param recipe the recipe to create from
     * @return the crafting recipe
     */
    public static BagCraftingRecipe create(BagRecipe recipe) {
        // Delegates to the factory field. The private constructor keeps this class static-only.
        return factory.create(recipe);
    }

    // Disable constructor
    private BagRecipes() {
    }
}
