package me.syrovel.itembags.spigot;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * The core that also registers the recipe of the normal bag:
 * eight leather around an empty middle.
 */
public class RecipeRegisteringPlugin extends ItemBagsCore {

    @Override
    public void enable(Plugin plugin) {
        super.enable(plugin);

        // normalBag and the BagItems and BagRecipes factories are all set in initialize, which
        // must have run before this.
        final ShapedBagRecipe recipe = new ShapedBagRecipe(BagItems.createBag(this.normalBag).getItem());
        recipe.shape = new String[] {"LLL", "L L", "LLL"};
        recipe.setIngredient('L', new ItemStack(Material.LEATHER));
        Bukkit.addRecipe(BagRecipes.create(recipe));
    }
}
