// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a crafting grid, whose container hears of each change.
package net.minecraft.server.v1_11_R1;

public class InventoryCrafting extends InventorySubcontainer {
    private final Container container;

    public InventoryCrafting(Container container, EntityPlayer owner) {
        super("container.crafting", 9, owner.getBukkitEntity());
        this.container = container;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        super.setItem(index, stack);
        this.container.a(this);
    }
}
