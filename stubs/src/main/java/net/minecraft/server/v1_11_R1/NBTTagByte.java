// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a byte.
package net.minecraft.server.v1_11_R1;

public class NBTTagByte extends NBTBase {
    private final byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte g() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
