// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the server opens a window on the client.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutOpenWindow implements Packet {
    public final int windowId;
    public final String type;
    public final IChatBaseComponent title;
    public final int size;
    public final int entityId;

    public PacketPlayOutOpenWindow(int windowId, String type, IChatBaseComponent title, int size) {
        this(windowId, type, title, size, 0);
    }

    public PacketPlayOutOpenWindow(int windowId, String type, IChatBaseComponent title, int size, int entityId) {
        this.windowId = windowId;
        this.type = type;
        this.title = title;
        this.size = size;
        this.entityId = entityId;
    }
}
