// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a double.
package net.minecraft.server.v1_11_R1;

public class NBTTagDouble extends NBTBase {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public double asDouble() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
