// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a namespaced key, "minecraft" when none is given.
package net.minecraft.server.v1_11_R1;

public class MinecraftKey {
    private final String namespace;
    private final String key;

    public MinecraftKey(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon == -1 ? "minecraft" : id.substring(0, colon);
        this.key = id.substring(colon + 1);
    }

    /** The key without its namespace. */
    public String a() {
        return this.key;
    }

    @Override
    public String toString() {
        return this.namespace + ':' + this.key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MinecraftKey && obj.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
