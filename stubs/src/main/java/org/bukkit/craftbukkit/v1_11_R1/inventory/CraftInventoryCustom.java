// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): a plug-in's own chest inventory.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.InventorySubcontainer;

import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCustom extends CraftInventory {

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        super(new InventorySubcontainer(title, size, owner));
    }
}
