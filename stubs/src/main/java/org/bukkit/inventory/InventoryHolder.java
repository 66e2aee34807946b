// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
