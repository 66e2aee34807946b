/*
 * Adapts an NmsBagRecipe to Bukkit's CraftRecipe, so the server recipe can be registered and
 * compared from the Bukkit side, with the result taken from the source BagRecipe.
 */
package me.syrovel.itembags.spigot;

import net.minecraft.server.v1_11_R1.CraftingManager;

import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftRecipe;
import org.bukkit.inventory.ItemStack;

public final class BagRecipeWrapper implements BagCraftingRecipe, CraftRecipe {
    private final NmsBagRecipe recipe;

    public BagRecipeWrapper(NmsBagRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public final ItemStack getResult() {
        return this.recipe.source.getResult();
    }

    @Override
    public final void addToCraftingManager() {
        // Add the recipe to the minecraft server
        CraftingManager.getInstance().recipes.add(this.recipe);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BagRecipeWrapper
                && ((BagRecipeWrapper) obj).recipe == this.recipe;
    }
}
