// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a int.
package net.minecraft.server.v1_11_R1;

public class NBTTagInt extends NBTBase {
    private final int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public int e() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
