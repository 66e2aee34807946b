// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a float.
package net.minecraft.server.v1_11_R1;

public class NBTTagFloat extends NBTBase {
    private final float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    public float i() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
