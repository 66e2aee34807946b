/*
 * Opens a bag's inventory for a player when its settings can build one, handing those settings the
 * bag's "bagInventory" data view. Settings of other types get no inventory.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class BagInventoryProvider implements BagInventoryHandler {
    private static final DataPath BAG_INVENTORY_PATH = DataPath.of("bagInventory");

    public BagInventoryProvider() {
    }

    @Override
    public final Optional<Inventory> findInventory(Player player, BagItem bag) {
        final BagSettings settings = bag.getSettings();
        if (!(settings instanceof InventoryBagSettings)) {
            return Optional.absent();
        } else {
            final ItemBagManager outer = bag.getData();
            ItemBagManager inventoryData;
            // An existing "bagInventory" sub-view is reused; otherwise the view returned by
            // removeBagType is passed on.
            if (outer.hasBagType(BAG_INVENTORY_PATH)) {
                // hasBagType only checks that the key exists, so the value there must be a view or
                // get() throws.
                inventoryData = outer.findBag(BAG_INVENTORY_PATH).get();
            } else {
                inventoryData = outer.removeBagType(BAG_INVENTORY_PATH);
            }
            return Optional.of(((InventoryBagSettings) settings).createInventory(player, bag, inventoryData));
        }
    }

    @Override
    public final void saveInventory(Player player, BagItem bag, Inventory inventory) {
        final BagSettings settings = bag.getSettings();
        // Settings that cannot build an inventory have nothing to save.
        if (!(settings instanceof InventoryBagSettings)) {
            return;
        } else {
            final ItemBagManager outer = bag.getData();
            if (outer.hasBagType(BAG_INVENTORY_PATH)) {
                outer.findBag(BAG_INVENTORY_PATH).get();
            } else {
                outer.removeBagType(BAG_INVENTORY_PATH);
            }
        }
    }
}
