// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a horse's window.
package net.minecraft.server.v1_11_R1;

public class ContainerHorse extends Container {

    public ContainerHorse(EntityPlayer player, IInventory horseInventory) {
        super(player, horseInventory);
    }
}
