// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): the API side of an open container.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.Container;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Keeps the player, top inventory and server container given at construction, and returns each
 * unchanged.
 */
public final class CraftInventoryView extends InventoryView {
    private final Player player;
    private final Inventory top;
    private final Container container;

    public CraftInventoryView(Player player, Inventory top, Container container) {
        this.player = player;
        this.top = top;
        this.container = container;
    }

    @Override
    public Inventory getTopInventory() {
        return this.top;
    }

    @Override
    public HumanEntity getPlayer() {
        return this.player;
    }

    public Container getHandle() {
        return this.container;
    }
}
