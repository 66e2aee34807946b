// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): an item's meta: its display name, enchantments and
// the tags it has no field for (unhandledTags). The stand-in has no enchantment types: an enchantment map only marks
// an item as enchanted (an "ench" list).
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagList;
import net.minecraft.server.v1_11_R1.NBTTagString;

import org.bukkit.inventory.meta.ItemMeta;

class CraftMetaItem implements ItemMeta {
    private String displayName;
    private Map<Object, Integer> enchantments;
    private Map<String, NBTBase> unhandledTags = new HashMap<>();

    CraftMetaItem() {
    }

    /** Writes the meta into an item's tag. */
    void applyToItem(NBTTagCompound tag) {
        if (this.displayName != null) {
            NBTTagCompound display = new NBTTagCompound();
            display.set("Name", new NBTTagString(this.displayName));
            tag.set("display", display);
        }
        if (this.enchantments != null) {
            tag.set("ench", new NBTTagList());
        }
        for (Map.Entry<String, NBTBase> entry : this.unhandledTags.entrySet()) {
            tag.set(entry.getKey(), entry.getValue().clone());
        }
    }

    boolean isEmpty() {
        return this.displayName == null && this.enchantments == null && this.unhandledTags.isEmpty();
    }

    @Override
    public boolean hasDisplayName() {
        return this.displayName != null;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.unhandledTags = new HashMap<>();
            for (Map.Entry<String, NBTBase> entry : this.unhandledTags.entrySet()) {
                copy.unhandledTags.put(entry.getKey(), entry.getValue().clone());
            }
            if (this.enchantments != null) {
                copy.enchantments = new HashMap<>(this.enchantments);
            }
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
