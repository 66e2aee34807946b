// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): the API side of a horse.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import net.minecraft.server.v1_11_R1.EntityHorse;

import org.bukkit.inventory.InventoryHolder;

public final class CraftHorse implements InventoryHolder {
    private final EntityHorse entity;

    public CraftHorse(EntityHorse entity) {
        this.entity = entity;
    }

    public EntityHorse getHandle() {
        return this.entity;
    }
}
