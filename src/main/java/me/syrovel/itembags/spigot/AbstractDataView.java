/*
 * Presents nested bag data as views addressed by DataPath keys. A root view is its own container
 * and has an empty path. A child view takes its container from the outer view, and its path is the
 * outer path plus the given parts. Subclasses supply getBagData and hasKey. The methods here turn
 * the raw value into a sub-view, a number or an Inventory.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.inventory.Inventory;

public abstract class AbstractDataView implements ItemBagManager {
    public final ItemDataView container;
    public final ItemBagManager root;

    private DataPath path;

    public AbstractDataView() {
        // Only a subclass that also implements ItemDataView can be a root, since the cast below
        // makes the view its own container.
        Preconditions.checkState(this instanceof ItemDataView, "Cannot construct a root DataView without a container!");
        this.container = (ItemDataView) this;
        this.root = this;
        this.path = DataPath.of();
    }

    public AbstractDataView(ItemBagManager outer, final DataPath path) {
        Preconditions.checkArgument(path.parts.size() > 0, "Path must have at least one part!");
        // The stored path is absolute: an outer path [bags] with path [items] gives [bags, items].
        this.path = outer.getDefaultBagType().append(path);
        this.container = outer.getConfig();
        this.root = outer;
    }

    public abstract boolean hasKey(String key);

    /**
     * Walks one key per level: for [a, b, c] it resolves a as a sub-view and asks that view about
     * [b, c], until a single key is left for hasKey. A missing or non-view value at any level
     * gives false.
     */
    @Override
    public final boolean hasBagType(DataPath path) {
        Preconditions.checkNotNull(path, "path");
        final List<DataPath> list = path.split();

        if (list.size() == 1) {
            return this.hasKey(list.get(0).parts.get(0));
        } else {
            final Optional<ItemBagManager> optional = this.resolveView(list.get(0));
            if (!optional.isPresent()) {
                return false;
            }
            final List<String> subKeys = Lists.newArrayListWithCapacity(list.size() - 1);
            for (int i = 1; i < list.size(); ++i) {
                subKeys.add(list.get(i).join("."));
            }
            return optional.get().hasBagType(DataPath.of(subKeys));
        }
    }

    @Override
    public ItemDataView getConfig() {
        return this.container;
    }

    @Override
    public final DataPath getDefaultBagType() {
        return this.path;
    }

    @Override
    public final Optional<ItemBagManager> findBag(DataPath path) {
        final Optional<Object> optional = this.getBagData(path);

        return optional.isPresent() && optional.get() instanceof ItemBagManager ?
                Optional.of((ItemBagManager) optional.get()) :
                Optional.<ItemBagManager>absent();
    }

    /**
     * Same result as findBag: a value that is not an ItemBagManager counts as absent.
     */
    public final Optional<ItemBagManager> resolveView(final DataPath path) {
        final Optional<Object> optional = this.getBagData(path);
        return optional.isPresent() && optional.get() instanceof ItemBagManager ?
                Optional.of((ItemBagManager) optional.get()) : Optional
                .<ItemBagManager>absent();
    }

    /**
     * Any stored value is passed to NumberParser, so a string such as "12" gives 12.
     */
    @Override
    public final Optional<Integer> getBagSize(DataPath path) {
        final Optional<Object> optional = this.getBagData(path);
        return optional.isPresent() ? NumberParser.parseInteger(optional.get()) : Optional.<Integer>absent();
    }

    @Override
    public final Optional<Inventory> getInventory(final DataPath path, final Supplier<Inventory> supplier) {
        final Optional<Object> optional = this.getBagData(path);
        if (!optional.isPresent()) {
            return Optional.absent();
        }
        final Object obj = optional.get();
        if (obj instanceof Inventory) {
            return Optional.of((Inventory) obj);
        }
        if (obj instanceof List) {
            final Inventory inventory = supplier.get();
            for (final ItemDataView item : (List<ItemDataView>) obj) {
                // Each list entry must hold a slot number; entries with a slot at or past the
                // inventory size are dropped.
                final int slot = item.getBagSize(DataPath.of("slot")).get();
                if (slot < inventory.getSize()) {
                    inventory.setItem(slot, BagItems.fromHandle(item).getItem());
                }
            }
            // Replaces the list with the built inventory, so the next call returns it through the
            // Inventory branch instead of rebuilding it.
            this.setBagData(path, inventory);
            return Optional.of(inventory);
        }
        return Optional.absent();
    }
}
