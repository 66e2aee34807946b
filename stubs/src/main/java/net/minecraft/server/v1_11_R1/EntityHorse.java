// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a horse.
package net.minecraft.server.v1_11_R1;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftHorse;

public class EntityHorse {
    private static int entityCount;

    private final int id = ++entityCount;
    private final CraftHorse bukkitEntity = new CraftHorse(this);

    public int getId() {
        return this.id;
    }

    public CraftHorse getBukkitEntity() {
        return this.bukkitEntity;
    }
}
