// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a plain inventory with a title and an owner.
package net.minecraft.server.v1_11_R1;

import java.util.Arrays;

import org.bukkit.inventory.InventoryHolder;

public class InventorySubcontainer implements IInventory {
    private final String title;
    private final ItemStack[] items;
    private final InventoryHolder owner;

    public InventorySubcontainer(String title, int size, InventoryHolder owner) {
        this.title = title;
        this.items = new ItemStack[size];
        this.owner = owner;
        Arrays.fill(this.items, ItemStack.a);
    }

    @Override
    public int getSize() {
        return this.items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return this.items[index];
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        // Stores the stack as given; the server's version also caps its count at the stack limit
        // and calls update.
        this.items[index] = stack;
    }

    @Override
    public ItemStack splitWithoutUpdate(int index) {
        ItemStack stack = this.items[index];
        this.items[index] = ItemStack.a;
        return stack;
    }

    @Override
    public InventoryHolder getOwner() {
        return this.owner;
    }

    @Override
    public IChatBaseComponent getScoreboardDisplayName() {
        return new IChatBaseComponent(this.title);
    }
}
