// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an enchanting table's window, which keeps the table's
// position.
package net.minecraft.server.v1_11_R1;

public class ContainerEnchantTable extends Container {
    private final BlockPosition position;

    public ContainerEnchantTable(EntityPlayer player, BlockPosition position) {
        super(player, new InventorySubcontainer("container.enchant", 2, null));
        this.position = position;
    }
}
