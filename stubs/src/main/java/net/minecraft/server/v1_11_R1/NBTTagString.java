// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag that holds a String.
package net.minecraft.server.v1_11_R1;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    public String c_() {
        return this.data;
    }

    @Override
    Object value() {
        return this.data;
    }
}
