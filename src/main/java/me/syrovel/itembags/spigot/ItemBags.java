/*
 * Gives static access to item bag operations by forwarding each call, with its arguments
 * unchanged, to one ItemBagFactory held in a shared static field.
 */
package me.syrovel.itembags.spigot;

import me.syrovel.obfuscation.Keep;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public final class ItemBags {

    // Injected at runtime; kept for lookup by name
    @Keep
    private static final ItemBagFactory factory = null;

    /**
     * The removeOnClose flag goes straight to the factory, which decides whether the bag leaves
     * the player when their inventory closes.
     */
    public static void registerInventory(Player player, Inventory inventory, boolean removeOnClose) {
        factory.registerInventory(player, inventory, removeOnClose);
    }

    public static void registerView(Player player, InventoryView view, boolean removeOnClose) {
        factory.registerView(player, view, removeOnClose);
    }

    public static void unregisterView(InventoryView view) {
        factory.unregisterView(view);
    }

    public static Inventory createInventory(String title, int size) {
        return factory.createInventory(title, size);
    }

    /**
     * The private constructor blocks instances, so callers use only the static methods.
     */
    private ItemBags() {
    }
}
