// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): a player's inventory: slots 0-35 the storage (the
// held item is slot 0), 36-39 the armour, 40 the off hand.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import java.util.HashMap;
import java.util.Objects;

import net.minecraft.server.v1_11_R1.IInventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private static final int STORAGE_SIZE = 36;
    private static final int OFF_HAND = 40;

    public CraftInventoryPlayer(IInventory inventory) {
        super(inventory);
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        IInventory inventory = this.getInventory();
        // A null element becomes an empty stack here and is skipped; CraftBukkit rejects null
        // elements with an IllegalArgumentException.
        for (int index = 0; index < items.length; index++) {
            net.minecraft.server.v1_11_R1.ItemStack stack = CraftItemStack.asNMSCopy(items[index]);
            // First fill the similar stacks, then the empty slots
            for (int slot = 0; slot < STORAGE_SIZE && !stack.isEmpty(); slot++) {
                net.minecraft.server.v1_11_R1.ItemStack held = inventory.getItem(slot);
                if (!held.isEmpty() && held.getItem() == stack.getItem() && held.getData() == stack.getData()
                        && Objects.equals(held.getTag(), stack.getTag())) {
                    int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                    held.setCount(held.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                }
            }
            for (int slot = 0; slot < STORAGE_SIZE && !stack.isEmpty(); slot++) {
                if (inventory.getItem(slot).isEmpty()) {
                    net.minecraft.server.v1_11_R1.ItemStack placed = stack.cloneItemStack();
                    placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                    inventory.setItem(slot, placed);
                    stack.setCount(stack.getCount() - placed.getCount());
                }
            }
            if (!stack.isEmpty()) {
                ItemStack leftover = items[index].clone();
                leftover.setAmount(stack.getCount());
                leftovers.put(index, leftover);
            }
        }
        return leftovers;
    }

    @Override
    public ItemStack getItemInMainHand() {
        // This stub always reads slot 0; CraftBukkit reads the selected hotbar slot.
        return CraftItemStack.asCraftMirror(this.getInventory().getItem(0));
    }

    @Override
    public ItemStack getItemInOffHand() {
        return CraftItemStack.asCraftMirror(this.getInventory().getItem(OFF_HAND));
    }
}
