// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a dispenser's inventory.
package net.minecraft.server.v1_11_R1;

public class TileEntityDispenser extends TileEntityContainer {

    public TileEntityDispenser() {
        super("minecraft:dispenser", "container.dispenser", 9);
    }
}
