// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): an open inventory window of a player.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();
}
