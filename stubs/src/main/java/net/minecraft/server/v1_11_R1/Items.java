// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the items the server code names.
package net.minecraft.server.v1_11_R1;

public final class Items {
    /**
     * Null if unregistered; the server's Items throws instead.
     */
    public static final Item AIR = Item.REGISTRY.get(new MinecraftKey("air"));
    public static final Item ENCHANTED_BOOK = Item.REGISTRY.get(new MinecraftKey("enchanted_book"));

    private Items() {
    }
}
