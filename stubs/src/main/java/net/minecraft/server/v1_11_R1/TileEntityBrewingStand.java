// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a brewing stand's inventory.
package net.minecraft.server.v1_11_R1;

public class TileEntityBrewingStand extends TileEntityContainer {

    public TileEntityBrewingStand() {
        super("minecraft:brewing_stand", "container.brewing", 5);
    }
}
