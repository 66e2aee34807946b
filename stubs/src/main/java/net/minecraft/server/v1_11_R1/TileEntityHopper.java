// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a hopper's inventory.
package net.minecraft.server.v1_11_R1;

public class TileEntityHopper extends TileEntityContainer {

    public TileEntityHopper() {
        super("minecraft:hopper", "container.hopper", 5);
    }
}
