// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a vanilla shapeless recipe; as vanilla recipes do, it
// matches the grid's items by type and ignores their tags.
package net.minecraft.server.v1_11_R1;

import java.util.Iterator;
import java.util.List;

import com.google.common.collect.Lists;

import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.inventory.Recipe;

public class ShapelessRecipes implements IRecipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients;

    public ShapelessRecipes(ItemStack result, List<ItemStack> ingredients) {
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean a(InventoryCrafting inventory, World world) {
        List<ItemStack> missing = Lists.newArrayList(this.ingredients);
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // The server's version also compares data values; this stub matches by item alone.
            if (!stack.isEmpty() && !this.remove(missing, stack.getItem())) {
                return false;
            }
        }
        return missing.isEmpty();
    }

    private boolean remove(List<ItemStack> missing, Item item) {
        for (Iterator<ItemStack> it = missing.iterator(); it.hasNext();) {
            if (it.next().getItem() == item) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack craftItem(InventoryCrafting inventory) {
        return this.result.cloneItemStack();
    }

    @Override
    public int a() {
        return this.ingredients.size();
    }

    @Override
    public ItemStack b() {
        return this.result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public NonNullList<ItemStack> b(InventoryCrafting inventory) {
        // All slots are always empty here; the server's version leaves container items, such as an
        // empty bucket, in their slots.
        NonNullList<ItemStack> remaining = NonNullList.a();
        for (int i = 0; i < inventory.getSize(); i++) {
            remaining.add(ItemStack.a);
        }
        return remaining;
    }

    @Override
    public List<ItemStack> getIngredients() {
        return this.ingredients;
    }

    @Override
    public Recipe toBukkitRecipe() {
        return () -> CraftItemStack.asCraftMirror(this.result.cloneItemStack());
    }
}
