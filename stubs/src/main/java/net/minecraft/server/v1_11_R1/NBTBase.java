// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a tag of NBT data. Tags of a type are equal when
// their values are; clone copies deeply.
package net.minecraft.server.v1_11_R1;

public abstract class NBTBase implements Cloneable {

    /** The value that the tag compares by. */
    abstract Object value();

    @Override
    public NBTBase clone() {
        try {
            return (NBTBase) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == this.getClass() && this.value().equals(((NBTBase) obj).value());
    }

    @Override
    public int hashCode() {
        return this.value().hashCode();
    }
}
