// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): an item's name, enchantments and other tags.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    ItemMeta clone();
}
