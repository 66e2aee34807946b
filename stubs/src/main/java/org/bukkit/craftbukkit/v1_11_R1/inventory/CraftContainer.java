// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): the client's window type of an inventory type.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import org.bukkit.event.inventory.InventoryType;

public final class CraftContainer {

    private CraftContainer() {
    }

    public static String getNotchInventoryType(InventoryType type) {
        // Lowercased name only; CraftBukkit maps WORKBENCH to minecraft:crafting_table, for one.
        return "minecraft:" + type.name().toLowerCase();
    }
}
