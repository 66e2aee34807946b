/*
 * Adapts a vanilla server Item into bag settings: the template stack uses the item's Bukkit
 * material, stackability and limit follow the item's max stack size, and the display name is a
 * TranslatableComponent built from item.getName() and cached after first use.
 */
package me.syrovel.itembags.spigot;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;
import net.minecraft.server.v1_11_R1.AttributeModifier;
import net.minecraft.server.v1_11_R1.EnumItemSlot;
import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.Items;

import org.bukkit.craftbukkit.v1_11_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;

public final class CustomItemType implements ItemBagServices {
    private final Item item;
    private TranslatableComponent component;

    public CustomItemType(Item item) {
        this.item = item;
        // The loop stops at the first main-hand modifier whose a() equals ItemBag2.bagId.
        for (AttributeModifier modifier : item.a(EnumItemSlot.MAINHAND).values()) {
            if (modifier.a().equals(ItemBag2.bagId)) {
                Double.valueOf(modifier.d());
                return;
            }
        }
    }

    @Override
    public final ItemStack getItemStack() {
        return new ItemStack(CraftMagicNumbers.getMaterial(this.item));
    }

    @Override
    public final boolean isStackable() {
        // A max stack size of 1 makes the type unstackable, so createBag gives its bags a unique
        // id and an amount of 1.
        return this.item.getMaxStackSize() > 1;
    }

    @Override
    public final BaseComponent getDisplayName() {
        if (this.component == null) {
            this.component = new TranslatableComponent(this.item.getName());
        }
        return this.component;
    }

    @Override
    public final int getMaxStackSize() {
        return this.item.getMaxStackSize();
    }

    @Override
    public final boolean isRestricted() {
        // createBag skips setBound for custom types, so this flag adds no glow on that path.
        return this.item == Items.ENCHANTED_BOOK;
    }
}
