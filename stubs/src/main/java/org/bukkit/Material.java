// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the few materials that the plug-in and its tests use.
package org.bukkit;

public enum Material {
    AIR(0, 0), APPLE(260, 64), LEATHER(334, 64), PAPER(339, 64), BOOK(340, 64), ENCHANTED_BOOK(403, 1);

    private final int id;
    private final int maxStackSize;

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getId() {
        return this.id;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }
}
