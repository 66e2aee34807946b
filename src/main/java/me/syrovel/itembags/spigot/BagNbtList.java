/*
 * Presents a Bukkit inventory as a live NBT tag list: an anonymous AbstractList installed as the
 * parent's backing list reads or writes inventory slots on every call, so NBT code that walks or
 * edits the list is walking or editing the inventory. Each element is a compound holding a saved
 * item stack plus a "slot" short naming its inventory slot. List indexes count only non-empty
 * slots (not null, not air, amount not zero), so index and slot differ whenever earlier slots are
 * empty. copy returns another view over the same inventory, while toNbtList builds a detached
 * snapshot.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Throwables;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagList;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class BagNbtList extends NBTTagList {
    /**
     * Null when the parent's list field is public and non-final, so the constructor can assign it
     * directly; otherwise holds the reflective handle used instead.
     */
    private static Field listField;

    static {
        // Runs once at class load; a missing field throws IllegalStateException, which fails class
        // initialization so no instance can ever be built.
        try {
            final Field field = NBTTagList.class.getDeclaredField("list");
            field.setAccessible(true);
            // Only use reflection when the field can't be assigned directly
            if (!Modifier.isPublic(field.getModifiers()) ||
                    Modifier.isFinal(field.getModifiers())) {
                listField = field;
            } else {
                listField = null;
            }
        } catch (final NoSuchFieldException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * The backing inventory; copy shares it and equals compares it by identity.
     */
    final Inventory inventory;

    /**
     * Builds the live view and stores it in the parent's list field, so every inherited list
     * operation goes through the inventory.
     */
    public BagNbtList(final Inventory inventory, @Nullable final NBTTagList original) {
        this.inventory = inventory;

        // A list view backed by the non-empty slots of the inventory
        final List list = new AbstractList() {
            @Override
            public boolean isEmpty() {
                if (this.size() == 0) {
                    return true;
                }
                return false;
            }

            @Override
            public int size() {
                // Counts every non-empty slot; an inventory holding only air or empty stacks gives
                // 0.
                int size = 0;
                for (int i = 0; i < inventory.getSize(); i++) {
                    final ItemStack item = inventory.getItem(i);
                    if (item != null && item.getType() != Material.AIR && item.getAmount() != 0) {
                        size++;
                    }
                }
                return size;
            }

            @Override
            public Object remove(final int index) {
                // Walks slots counting non-empty ones until the count reaches index; that slot is
                // cleared and its item, read before clearing, is returned as a compound tagged
                // with the slot. An index at or past size throws IndexOutOfBoundsException.
                int slot = 0;
                for (int i = 0; i < inventory.getSize(); i++) {
                    final ItemStack item = inventory.getItem(i);
                    if (item != null && item.getType() != Material.AIR && item.getAmount() != 0) {
                        if (slot++ == index) {
                            inventory.setItem(i, null);
                            final net.minecraft.server.v1_11_R1.ItemStack stack =
                                    CraftItemStack.asNMSCopy(item);
                            final NBTTagCompound compound = new NBTTagCompound();
                            stack.save(compound);
                            compound.setShort("slot", (short) i);
                            return compound;
                        }
                    }
                }
                throw new IndexOutOfBoundsException();
            }

            @Override
            public void add(final int index, @Nullable final Object element) {
                // A null element clears the index-th non-empty slot; an index past the end changes
                // nothing and throws nothing.
                if (element == null) {
                    int slot = 0;
                    for (int i = 0; i < inventory.getSize(); i++) {
                        final ItemStack item = inventory.getItem(i);
                        if (item != null && item.getType() != Material.AIR && item.getAmount() != 0) {
                            if (slot++ == index) {
                                inventory.setItem(i, null);
                            }
                        }
                    }
                    return;
                }
                // For a real element the index is ignored: the item is written to the compound's
                // own "slot", overwriting whatever is there. Elements must be NBTTagCompound or
                // the cast fails.
                final NBTTagCompound compound = (NBTTagCompound) element;
                final short slot = compound.getShort("slot");
                inventory.setItem(slot, CraftItemStack.asCraftMirror(
                        new net.minecraft.server.v1_11_R1.ItemStack(compound)));
            }

            @Override
            public Object set(final int index, @Nullable final Object element) {
                // Finds the index-th non-empty slot i; null clears it, otherwise the new item goes
                // to the compound's "slot", which may differ from i and then leaves slot i
                // untouched.
                final NBTBase base = (NBTBase) element;
                int slot = 0;
                for (int i = 0; i < inventory.getSize(); i++) {
                    final ItemStack item = inventory.getItem(i);
                    if (item != null && item.getType() != Material.AIR && item.getAmount() != 0) {
                        if (slot++ == index) {
                            if (base == null) {
                                inventory.setItem(i, null);
                            } else {
                                final NBTTagCompound compound = (NBTTagCompound) base;
                                final short targetSlot = compound.getShort("slot");
                                inventory.setItem(
                                        targetSlot, CraftItemStack.asCraftMirror(new net.minecraft.server.v1_11_R1.ItemStack(compound)));
                            }
                            // The returned compound is built from the item read before the write,
                            // so it describes the previous contents of slot i.
                            final net.minecraft.server.v1_11_R1.ItemStack stack =
                                    CraftItemStack.asNMSCopy(item);
                            final NBTTagCompound previous = new NBTTagCompound();
                            stack.save(previous);
                            previous.setShort("slot", (short) i);
                            return previous;
                        }
                    }
                }
                throw new IndexOutOfBoundsException();
            }

            @Override
            public Object get(final int index) {
                // Example: slots 0 empty, 1 stone, 2 air, 3 dirt give size 2, and get(1) skips
                // slots 0 and 2 and returns the dirt compound with slot 3.
                int slot = 0;
                for (int i = 0; i < inventory.getSize(); i++) {
                    final ItemStack item = inventory.getItem(i);
                    if (item != null && item.getType() != Material.AIR && item.getAmount() != 0) {
                        if (slot++ == index) {
                            final net.minecraft.server.v1_11_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
                            final NBTTagCompound compound = new NBTTagCompound();
                            stack.save(compound);
                            compound.setShort("slot", (short) i);
                            return compound;
                        }
                    }
                }
                throw new IndexOutOfBoundsException();
            }
        };
        // Direct assignment only when the static block found the field public and non-final; the
        // reflective path wraps IllegalAccessException as an unchecked exception.
        if (listField == null) {
            this.list = list;
        } else {
            try {
                listField.set(this, list);
            } catch (final IllegalAccessException e) {
                throw Throwables.propagate(e);
            }
        }
    }

    /**
     * Returns a new view over the same inventory, so edits through the copy change the original as
     * well.
     */
    public NBTTagList copy() {
        return new BagNbtList(this.inventory, null);
    }

    /**
     * Takes a snapshot of the non-empty slots into a plain NBTTagList; later inventory changes do
     * not reach it.
     */
    public NBTTagList toNbtList() {
        final NBTTagList list = new NBTTagList();
        for (int i = 0; i < this.inventory.getSize(); i++) {
            final ItemStack item = this.inventory.getItem(i);
            if (item == null || item.getType() == Material.AIR || item.getAmount() == 0) {
                continue;
            }
            final NBTTagCompound compound = new NBTTagCompound();
            final net.minecraft.server.v1_11_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
            stack.save(compound);
            compound.setShort("slot", (short) i);
            list.add(compound);
        }
        return list;
    }

    @Override
    public boolean equals(final Object other) {
        // Two views over the same inventory instance are equal even when built separately;
        // otherwise the parent's equality decides.
        if ((other instanceof BagNbtList && ((BagNbtList) other).inventory == this.inventory) ||
                super.equals(other)) {
            return true;
        }
        return false;
    }
}
