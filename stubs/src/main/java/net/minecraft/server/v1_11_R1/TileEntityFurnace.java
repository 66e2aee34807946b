// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a furnace's inventory.
package net.minecraft.server.v1_11_R1;

public class TileEntityFurnace extends TileEntityContainer {

    public TileEntityFurnace() {
        super("minecraft:furnace", "container.furnace", 3);
    }
}
