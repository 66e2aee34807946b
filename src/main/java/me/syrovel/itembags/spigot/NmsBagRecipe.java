/*
 * Server-side recipe that hands matching to a plugin BagRecipe. The matcher finds the Bukkit view
 * of the crafting container, asks the source recipe to craft for the owning player and stores the
 * result; craftItem then hands that stored result out once and clears it, so a successful match
 * must come first. The constructor snapshots the result and the non-air ingredients as server
 * stacks and creates the one BagRecipeWrapper returned by toBukkitRecipe.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.v1_11_R1.Container;
import net.minecraft.server.v1_11_R1.IRecipe;
import net.minecraft.server.v1_11_R1.InventoryCrafting;
import net.minecraft.server.v1_11_R1.ItemStack;
import net.minecraft.server.v1_11_R1.NonNullList;
import net.minecraft.server.v1_11_R1.World;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public final class NmsBagRecipe implements IRecipe {
    /**
     * Container field of InventoryCrafting, resolved once through ReflectionHelper and shared by
     * all recipes.
     */
    private static Field containerField;

    protected final BagRecipe source;
    /**
     * Server copies of the source's ingredients with null and air entries skipped; a() returns
     * their count.
     */
    private List<ItemStack> ingredients;
    private ItemStack result;
    public final BagRecipeWrapper bukkitRecipe;
    // Result computed by the last match, handed out by craftItem
    private ItemStack pendingResult;

    public NmsBagRecipe(BagRecipe recipe) {
        this.source = recipe;
        this.bukkitRecipe = new BagRecipeWrapper(this);
        this.result = CraftItemStack.asNMSCopy(recipe.getResult());
        this.ingredients = Lists.newArrayList();

        for (org.bukkit.inventory.ItemStack ingredient : recipe.getIngredients()) {
            if (ingredient != null && ingredient.getType() != Material.AIR) {
                this.ingredients.add(CraftItemStack.asNMSCopy(ingredient));
            }
        }
    }

    @Override
    public final int a() {
        return this.ingredients.size();
    }

    @Override
    public final ItemStack craftItem(InventoryCrafting inventorycrafting) {
        ItemStack result = this.pendingResult;
        this.pendingResult = null;
        return result;
    }

    @Override
    public final boolean a(InventoryCrafting inventorycrafting, World world) {
        InventoryView view = null;

        // Inventories implementing ContainerProvider give their container directly; others need
        // the reflective field, and a missing container or view means no match.
        if (!(inventorycrafting instanceof ContainerProvider)) {
            if (containerField == null) {
                containerField = ReflectionHelper.lookup.findField(
                        InventoryCrafting.class, Container.class, 0);
            }
            containerField.setAccessible(true);
            try {
                Container container = (Container) containerField.get(inventorycrafting);
                if (container == null || (view = container.getBukkitView()) == null) {
                    return false;
                }
            } catch (Exception e) {
                // Reflection failures are printed and count as no match instead of being thrown.
                e.printStackTrace();
                return false;
            }
        } else {
            view = ((ContainerProvider) inventorycrafting).getContainer().getBukkitView();
        }

        CraftPlayer player = (CraftPlayer) inventorycrafting.getOwner();
        CraftingInventory craftingInventory = (CraftingInventory) view.getTopInventory();

        org.bukkit.inventory.ItemStack result = this.source.craft(player, craftingInventory);
        // A null result or one with type id 0 means the source declined; otherwise the converted
        // copy is kept for craftItem.
        if (result != null && result.getTypeId() != 0) {
            this.pendingResult = CraftItemStack.asNMSCopy(result);
            return this.pendingResult != null;
        }

        return false;
    }

    @Override
    public final ItemStack b() {
        return this.result;
    }

    @Override
    public final NonNullList<ItemStack> b(InventoryCrafting inventorycrafting) {
        NonNullList<ItemStack> aitemstack = NonNullList.a();

        for (int i = 0; i < inventorycrafting.getSize(); ++i) {
            ItemStack itemstack = inventorycrafting.getItem(i);

            if (!itemstack.isEmpty() && itemstack.getItem().s()) {
                aitemstack.add(new ItemStack(itemstack.getItem().r()));
            } else {
                aitemstack.add(ItemStack.a);
            }
        }

        return aitemstack;
    }

    @Override
    public final List<ItemStack> getIngredients() {
        return this.ingredients;
    }

    @Override
    public final Recipe toBukkitRecipe() {
        return this.bukkitRecipe;
    }
}
