// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an anvil's window.
package net.minecraft.server.v1_11_R1;

public class ContainerAnvil extends Container {

    public ContainerAnvil(EntityPlayer player) {
        super(player, new InventorySubcontainer("container.repair", 2, null));
    }
}
