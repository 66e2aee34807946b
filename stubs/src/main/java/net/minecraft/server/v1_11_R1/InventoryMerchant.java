// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the trading slots of a merchant window.
package net.minecraft.server.v1_11_R1;

public class InventoryMerchant extends InventorySubcontainer {

    public InventoryMerchant() {
        super("mob.villager", 3, null);
    }
}
