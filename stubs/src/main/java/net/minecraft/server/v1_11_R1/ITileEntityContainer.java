// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): what opens as a window of its own type.
package net.minecraft.server.v1_11_R1;

public interface ITileEntityContainer extends INamableTileEntity {

    /** The client's window type. */
    String getContainerName();
}
