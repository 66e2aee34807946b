// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a long.
package net.minecraft.server.v1_11_R1;

public class NBTTagLong extends NBTBase {
    private final long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    public long d() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
