// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag of a list of tags; it clones what its list yields.
package net.minecraft.server.v1_11_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    public List<NBTBase> list = new ArrayList<>();

    public void add(NBTBase element) {
        this.list.add(element);
    }

    public int size() {
        return this.list.size();
    }

    /** The element at the index. */
    public NBTBase h(int index) {
        return this.list.get(index);
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public NBTBase clone() {
        NBTTagList copy = new NBTTagList();
        for (Object element : this.list) {
            copy.list.add(((NBTBase) element).clone());
        }
        return copy;
    }

    @Override
    Object value() {
        return this.list;
    }
}
