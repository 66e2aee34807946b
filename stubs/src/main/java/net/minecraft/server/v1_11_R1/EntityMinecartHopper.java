// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a hopper minecart's inventory.
package net.minecraft.server.v1_11_R1;

public class EntityMinecartHopper extends TileEntityContainer {

    public EntityMinecartHopper() {
        super("minecraft:hopper", "container.minecart.hopper", 5);
    }
}
