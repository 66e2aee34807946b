// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds an int array.
package net.minecraft.server.v1_11_R1;

import java.nio.IntBuffer;

public class NBTTagIntArray extends NBTBase {
    private final int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    public int[] d() {
        return this.data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagIntArray(this.data.clone());
    }

    @Override
    Object value() {
        return IntBuffer.wrap(this.data);
    }
}
