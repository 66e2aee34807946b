// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag of named tags.
package net.minecraft.server.v1_11_R1;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    public final Map<String, NBTBase> map = new HashMap<>();

    public void set(String key, NBTBase value) {
        this.map.put(key, value);
    }

    public NBTBase get(String key) {
        return this.map.get(key);
    }

    public void remove(String key) {
        this.map.remove(key);
    }

    public boolean hasKey(String key) {
        return this.map.containsKey(key);
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    /** The string under the key, "" when there is none. */
    public String getString(String key) {
        NBTBase value = this.map.get(key);
        return value instanceof NBTTagString ? ((NBTTagString) value).c_() : "";
    }

    /** The short under the key, 0 when there is none. */
    public short getShort(String key) {
        NBTBase value = this.map.get(key);
        // Only an NBTTagShort counts here; the server also reads other number tags.
        return value instanceof NBTTagShort ? ((NBTTagShort) value).f() : 0;
    }

    public void setShort(String key, short value) {
        this.map.put(key, new NBTTagShort(value));
    }

    @Override
    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
            copy.map.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }

    @Override
    Object value() {
        return this.map;
    }
}
