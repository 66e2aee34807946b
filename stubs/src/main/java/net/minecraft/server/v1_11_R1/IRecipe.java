// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a crafting recipe.
package net.minecraft.server.v1_11_R1;

import java.util.List;

import org.bukkit.inventory.Recipe;

public interface IRecipe {

    /** Whether the grid matches. */
    boolean a(InventoryCrafting inventory, World world);

    ItemStack craftItem(InventoryCrafting inventory);

    /** The recipe's size. */
    int a();

    /** The result. */
    ItemStack b();

    /** What stays in the grid after crafting. */
    NonNullList<ItemStack> b(InventoryCrafting inventory);

    List<ItemStack> getIngredients();

    Recipe toBukkitRecipe();
}
