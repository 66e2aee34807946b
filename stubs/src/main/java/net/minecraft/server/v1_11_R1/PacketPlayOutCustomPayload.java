// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the server sends data on a named channel.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutCustomPayload implements Packet {
    public final String channel;
    public final PacketDataSerializer data;

    public PacketPlayOutCustomPayload(String channel, PacketDataSerializer data) {
        this.channel = channel;
        this.data = data;
    }
}
