// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an inventory of NMS stacks.
package net.minecraft.server.v1_11_R1;

import org.bukkit.inventory.InventoryHolder;

public interface IInventory extends INamableTileEntity {

    int getSize();

    /** The stack in the slot, the empty stack when there is none. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack stack);

    /** Takes the stack out of the slot. */
    ItemStack splitWithoutUpdate(int index);

    InventoryHolder getOwner();
}
