/*
 * Settings for a plain bag: not stackable (stack size 1), unlocked and unrestricted, with
 * Gson-mapped flags for storage and bag nesting and a close drop mode. When storage is on and the
 * bag's data has an "items" entry, createInventory reuses the inventory kept there. Otherwise it
 * builds a fresh one from createInventory(String), the hook subclasses override for size, and
 * records it under "items".
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class BaseBag extends DefaultBagSettings implements InventoryBagSettings {
    private static final DataPath ITEMS_PATH = DataPath.of("items");

    @Expose
    @SerializedName("storage")
    public boolean storage;
    @Expose
    @SerializedName("contain-bags")
    public boolean containBags;
    @Expose
    @SerializedName("close-drop-mode")
    private CloseDropMode closeDropMode = CloseDropMode.DROP_NONE;

    @Override
    public final CloseDropMode getStorageMode() {
        return this.closeDropMode;
    }

    @Override
    public final boolean isRestricted() {
        return false;
    }

    @Override
    public final int getMaxStackSize() {
        return 1;
    }

    @Override
    public final boolean isStackable() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isPersistent() {
        return this.storage;
    }

    @Override
    public final Inventory createInventory(final Player player, final BagItem bag, final ItemBagManager data) {
        // Both conditions are needed: with storage off, any stored items are ignored and replaced
        // by the fresh inventory below.
        if (this.storage && data.hasBagType(ITEMS_PATH)) {
            // The supplier runs only when the stored value is a list to rebuild; it calls the
            // overridable createInventory(String), so a subclass decides the size.
            final Optional<Inventory> stored = data.getInventory(ITEMS_PATH, new Supplier<Inventory>() {
                @Override
                public Inventory get() {
                    final Inventory inventory = BaseBag.this.createInventory(bag.getKey());
                    BaseBag.prepareInventory();
                    return inventory;
                }
            });
            // Throws when the value under "items" is neither an Inventory nor a list.
            return stored.get();
        } else {
            final Inventory inventory = this.createInventory(bag.getKey());
            data.setBagData(ITEMS_PATH, inventory);
            return inventory;
        }
    }

    public Inventory createInventory(String key) {
        return ItemBags.createInventory(key, 9);
    }

    protected static void prepareInventory() {}
}
