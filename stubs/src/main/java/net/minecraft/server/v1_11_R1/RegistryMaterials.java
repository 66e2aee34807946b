// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a registry of values by key.
package net.minecraft.server.v1_11_R1;

import java.util.Set;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class RegistryMaterials<K, V> {
    private final BiMap<K, V> values = HashBiMap.create();

    /** Registers the value under the key. */
    public void a(K key, V value) {
        this.values.put(key, value);
    }

    public V get(K key) {
        return this.values.get(key);
    }

    /** The key of the value, null when it isn't registered. */
    public K b(V value) {
        return this.values.inverse().get(value);
    }

    public Set<K> keySet() {
        return this.values.keySet();
    }
}
