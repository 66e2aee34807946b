// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): makes item metas; a meta equals null when empty.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    private static final CraftItemFactory instance = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public static CraftItemFactory instance() {
        return instance;
    }

    /** A new meta, null for air. */
    @Override
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new CraftMetaItem();
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == null || meta2 == null) {
            return (meta1 == null || ((CraftMetaItem) meta1).isEmpty()) && (meta2 == null || ((CraftMetaItem) meta2).isEmpty());
        }
        return meta1.equals(meta2);
    }
}
