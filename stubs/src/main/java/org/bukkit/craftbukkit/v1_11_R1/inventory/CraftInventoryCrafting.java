// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): a crafting grid: slot 0 the result, 1-9 the matrix.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.IInventory;
import net.minecraft.server.v1_11_R1.InventoryCrafting;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

/**
 * getSize is not overridden, so it counts only the matrix, unlike CraftBukkit, where it adds the
 * result slot.
 */
public final class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    private final IInventory resultInventory;

    public CraftInventoryCrafting(InventoryCrafting matrix, IInventory resultInventory) {
        super(matrix);
        this.resultInventory = resultInventory;
    }

    @Override
    public ItemStack getItem(int index) {
        return index == 0 ? mirror(this.resultInventory.getItem(0)) : super.getItem(index - 1);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index == 0) {
            this.resultInventory.setItem(0, CraftItemStack.asNMSCopy(item));
        } else {
            super.setItem(index - 1, item);
        }
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[super.getSize()];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = super.getItem(i);
        }
        return matrix;
    }

    @Override
    public ItemStack getResult() {
        return this.getItem(0);
    }

    @Override
    public void setResult(ItemStack item) {
        this.setItem(0, item);
    }
}
