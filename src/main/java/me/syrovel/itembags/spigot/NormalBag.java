/*
 * A nine-slot leather storage bag that cannot hold other bags. run sets its translated display
 * name, both in the constructor and whenever it is run again as a task.
 */
package me.syrovel.itembags.spigot;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class NormalBag extends BaseBag implements ThrowingTask {

    public NormalBag() {
        super();

        this.item = new ItemStack(Material.LEATHER);
        this.containBags = false;
        this.storage = true;
        this.run();
    }

    @Override
    public final Inventory createInventory(String key) {
        return ItemBags.createInventory(key, 9);
    }

    @Override
    public final void run() {
        this.displayName = new TextComponent(Messages.translateWith("bag_normal_name", 9));
    }
}
