// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a byte array.
package net.minecraft.server.v1_11_R1;

import java.nio.ByteBuffer;

public class NBTTagByteArray extends NBTBase {
    private final byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] c() {
        return this.data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByteArray(this.data.clone());
    }

    @Override
    Object value() {
        return ByteBuffer.wrap(this.data);
    }
}
