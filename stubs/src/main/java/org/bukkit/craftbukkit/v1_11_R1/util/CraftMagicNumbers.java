// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): maps materials to NMS items and back.
package org.bukkit.craftbukkit.v1_11_R1.util;

import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.MinecraftKey;

import org.bukkit.Material;

public final class CraftMagicNumbers {

    private CraftMagicNumbers() {
    }

    public static Item getItem(Material material) {
        return Item.REGISTRY.get(new MinecraftKey(material.name().toLowerCase()));
    }

    public static Material getMaterial(Item item) {
        return Material.valueOf(Item.REGISTRY.b(item).a().toUpperCase());
    }
}
