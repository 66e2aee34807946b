// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): an API inventory over an NMS one; equal when the
// NMS inventory is the same.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.IInventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final IInventory inventory;

    public CraftInventory(IInventory inventory) {
        this.inventory = inventory;
    }

    /** A mirror of the NMS stack, null for an empty one. */
    static ItemStack mirror(net.minecraft.server.v1_11_R1.ItemStack stack) {
        return stack.isEmpty() ? null : CraftItemStack.asCraftMirror(stack);
    }

    public IInventory getInventory() {
        return this.inventory;
    }

    @Override
    public int getSize() {
        return this.inventory.getSize();
    }

    @Override
    public ItemStack getItem(int index) {
        return mirror(this.inventory.getItem(index));
    }

    @Override
    public void setItem(int index, ItemStack item) {
        this.inventory.setItem(index, CraftItemStack.asNMSCopy(item));
    }

    /** The stand-in's plain inventories are chests. */
    @Override
    public InventoryType getType() {
        return InventoryType.CHEST;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftInventory && ((CraftInventory) obj).inventory == this.inventory;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.inventory);
    }
}
