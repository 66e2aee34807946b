// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a short.
package net.minecraft.server.v1_11_R1;

public class NBTTagShort extends NBTBase {
    private final short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    public short f() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
