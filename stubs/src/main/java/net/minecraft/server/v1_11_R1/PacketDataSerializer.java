// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a packet's data, written into a netty buffer.
package net.minecraft.server.v1_11_R1;

import io.netty.buffer.ByteBuf;

public class PacketDataSerializer {
    private final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public PacketDataSerializer writeInt(int value) {
        this.buffer.writeInt(value);
        return this;
    }

    public PacketDataSerializer writeByte(int value) {
        this.buffer.writeByte(value);
        return this;
    }
}
