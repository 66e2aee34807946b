// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an inventory that opens as a window of its own type
// (furnaces, brewing stands, hoppers, beacons, dispensers and hopper minecarts).
package net.minecraft.server.v1_11_R1;

/**
 * Here an inventory; the server's class extends TileEntity instead.
 */
public abstract class TileEntityContainer extends InventorySubcontainer implements ITileEntityContainer {
    private final String containerName;

    protected TileEntityContainer(String containerName, String title, int size) {
        super(title, size, null);
        this.containerName = containerName;
    }

    @Override
    public String getContainerName() {
        return this.containerName;
    }
}
