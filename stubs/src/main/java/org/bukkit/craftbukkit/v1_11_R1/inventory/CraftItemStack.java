// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): an item stack that mirrors an NMS stack (private
// field handle), and the copy of an API stack to an NMS stack.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private net.minecraft.server.v1_11_R1.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_11_R1.ItemStack handle) {
        this.handle = handle;
    }

    /** An API stack whose changes go to the NMS stack. */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_11_R1.ItemStack handle) {
        return new CraftItemStack(handle);
    }

    /** An NMS copy of the stack, its meta written into the tag. */
    public static net.minecraft.server.v1_11_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original instanceof CraftItemStack) {
            net.minecraft.server.v1_11_R1.ItemStack handle = ((CraftItemStack) original).handle;
            return handle == null ? net.minecraft.server.v1_11_R1.ItemStack.a : handle.cloneItemStack();
        }
        if (original == null || original.getType() == Material.AIR) {
            return net.minecraft.server.v1_11_R1.ItemStack.a;
        }
        net.minecraft.server.v1_11_R1.ItemStack stack = new net.minecraft.server.v1_11_R1.ItemStack(
                CraftMagicNumbers.getItem(original.getType()), original.getAmount(), original.getDurability());
        if (original.hasItemMeta()) {
            NBTTagCompound tag = new NBTTagCompound();
            ((CraftMetaItem) original.getItemMeta()).applyToItem(tag);
            stack.setTag(tag);
        }
        return stack;
    }

    @Override
    public Material getType() {
        return this.handle == null || this.handle.isEmpty() ? Material.AIR : CraftMagicNumbers.getMaterial(this.handle.getItem());
    }

    @Override
    public int getAmount() {
        return this.handle == null ? 0 : this.handle.getCount();
    }

    @Override
    public void setAmount(int amount) {
        this.handle.setCount(amount);
    }

    @Override
    public short getDurability() {
        return this.handle == null ? -1 : (short) this.handle.getData();
    }

    @Override
    public CraftItemStack clone() {
        CraftItemStack copy = (CraftItemStack) super.clone();
        if (this.handle != null) {
            copy.handle = this.handle.cloneItemStack();
        }
        return copy;
    }
}
