package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.base.Supplier;

import java.util.Set;

import org.bukkit.inventory.Inventory;

/**
 * Lookups return Guava's Optional rather than java.util.Optional. Callers must convert explicitly
 * or use Guava's API.
 */
public interface ItemBagManager {

    ItemDataView getConfig();

    DataPath getDefaultBagType();

    Set<DataPath> getBagTypes(boolean deep);

    boolean hasBagType(DataPath path);

    Optional<Object> getBagData(DataPath path);

    /**
     * Mutators return an ItemBagManager so calls can be chained.
     */
    ItemBagManager setBagData(DataPath path, Object value);

    ItemBagManager removeBagType(DataPath path);

    Optional<ItemBagManager> findBag(DataPath path);

    /*
     * Returns the size of a bag.
     */
    Optional<Integer> getBagSize(DataPath path);

    /*
     * Returns the inventory, using the supplier to create it if needed.
     */
    Optional<Inventory> getInventory(DataPath path, Supplier<Inventory> def);
}
