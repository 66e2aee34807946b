// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an item type; the registry holds one per Material
// under "minecraft:<name in lower case>". None of these items has attribute modifiers or leaves a container item
// behind when crafted.
package net.minecraft.server.v1_11_R1;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import org.bukkit.Material;

public class Item {
    public static final RegistryMaterials<MinecraftKey, Item> REGISTRY = new RegistryMaterials<>();

    static {
        for (Material material : Material.values()) {
            REGISTRY.a(new MinecraftKey(material.name().toLowerCase()), new Item(material));
        }
    }

    private final String name;
    private final int maxStackSize;

    private Item(Material material) {
        this.name = "item." + material.name().toLowerCase();
        this.maxStackSize = material.getMaxStackSize();
    }

    /** The attribute modifiers in the slot. */
    public Multimap<String, AttributeModifier> a(EnumItemSlot slot) {
        return HashMultimap.create();
    }

    /** The translation key. */
    public String getName() {
        return this.name;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }

    /** Whether crafting leaves a container item behind. */
    public boolean s() {
        return false;
    }

    /** The container item crafting leaves behind. */
    public Item r() {
        return null;
    }
}
