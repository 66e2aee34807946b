/*
 * Plain BagSettings whose display name, item and maximum stack size come from serialized fields
 * named name, item and max-stack-size; these bags are never restricted.
 */
package me.syrovel.itembags.spigot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.inventory.ItemStack;

public class DefaultBagSettings implements BagSettings, ItemBagServices {

    @Expose
    @SerializedName("name")
    public BaseComponent displayName;

    @Expose
    @SerializedName("item")
    public ItemStack item;

    @Expose
    @SerializedName("max-stack-size")
    private int maxStackSize = 64;

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public boolean isStackable() {
        // With the default of 64 bags stack; a maximum of 1 or less makes them unstackable.
        return this.maxStackSize > 1;
    }

    @Override
    public final ItemStack getItemStack() {
        // Each call wraps the stored item and returns the stack of a fresh copy.
        return BagItems.wrap(this.item).copy().getItem();
    }

    @Override
    public final BaseComponent getDisplayName() {
        return this.displayName;
    }

    @Override
    public int getMaxStackSize() {
        return this.maxStackSize;
    }
}
