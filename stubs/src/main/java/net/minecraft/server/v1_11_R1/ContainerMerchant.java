// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a trading window.
package net.minecraft.server.v1_11_R1;

public class ContainerMerchant extends Container {
    private final IMerchant merchant;

    public ContainerMerchant(EntityPlayer player, IMerchant merchant) {
        super(player, new InventoryMerchant());
        this.merchant = merchant;
    }

    /** The trading slots. */
    public InventoryMerchant e() {
        return (InventoryMerchant) this.top;
    }
}
