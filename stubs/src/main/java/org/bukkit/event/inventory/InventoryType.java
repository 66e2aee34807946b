// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the kinds of inventories.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST
}
