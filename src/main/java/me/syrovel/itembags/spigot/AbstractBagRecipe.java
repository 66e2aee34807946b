package me.syrovel.itembags.spigot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

/**
 * The abstract basis for custom recipes.
 */
public abstract class AbstractBagRecipe implements BagRecipe {

    /**
     * Read from and written to JSON. Null means no permission is needed to craft.
     */
    @Expose
    @SerializedName("permission")
    protected Permission permission;

    /**
     * Used to set the permission required to
     * be able to craft this item.
     *
     * @param permission the permission
     */
    public final void setPermission(Permission permission) {
        this.permission = permission;
    }

    /**
     * Checks whether the item stacks match, null and air
     * are treated as empty.
     *
     * @param itemStack first the instance of {@link ItemStack}
     * @param itemStack2 the second instance of {@link ItemStack}
     * @return whether the item stacks match
     */
    public final boolean itemsMatch(ItemStack itemStack, ItemStack itemStack2) {
        // Null and type id 0 both count as empty, so an empty slot matches an absent ingredient.
        boolean isNull = (itemStack  == null || itemStack.getTypeId() == 0);
        boolean isNull2 = (itemStack2 == null || itemStack2.getTypeId() == 0);

        if (isNull && isNull2) {
            return true;
        } else if (isNull || isNull2) {
            return false;
        }

        BagItem bag = BagItems.wrap(itemStack);
        BagItem bag2 = BagItems.wrap(itemStack2);

        // Settings are compared by identity, so both stacks must resolve to the same settings
        // instance.
        if (bag.getSettings() != bag2.getSettings()) {
            return false;
        }

        // A first-stack durability of Short.MAX_VALUE is a wildcard; e.g. 32767 matches 0 or 5.
        // Argument order matters, since only the first stack's value is checked.
        int data = itemStack.getDurability();
        return data == Short.MAX_VALUE || data == itemStack2.getDurability();
    }
}
