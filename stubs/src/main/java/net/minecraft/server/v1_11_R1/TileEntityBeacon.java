// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a beacon's inventory.
package net.minecraft.server.v1_11_R1;

public class TileEntityBeacon extends TileEntityContainer {

    public TileEntityBeacon() {
        super("minecraft:beacon", "container.beacon", 1);
    }
}
