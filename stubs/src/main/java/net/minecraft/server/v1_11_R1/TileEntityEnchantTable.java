// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an enchanting table.
package net.minecraft.server.v1_11_R1;

public class TileEntityEnchantTable extends TileEntity implements ITileEntityContainer {

    @Override
    public String getContainerName() {
        return "minecraft:enchanting_table";
    }

    @Override
    public IChatBaseComponent getScoreboardDisplayName() {
        return new IChatBaseComponent("container.enchant");
    }
}
