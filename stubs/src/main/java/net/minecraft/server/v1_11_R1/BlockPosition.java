// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a block's position.
package net.minecraft.server.v1_11_R1;

import java.util.Objects;

/**
 * Unlike the server's class, this stub gives no access to its coordinates.
 */
public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlockPosition)) {
            return false;
        }
        BlockPosition other = (BlockPosition) obj;
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.x, this.y, this.z);
    }
}
