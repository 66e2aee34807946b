// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a world: its tile entities by position and the items
// dropped in it.
package net.minecraft.server.v1_11_R1;

import java.util.List;
import java.util.Map;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

public class World {
    /** The items dropped in the world. */
    public final List<ItemStack> droppedItems = Lists.newArrayList();

    private final Map<BlockPosition, TileEntity> tileEntities = Maps.newHashMap();

    public TileEntity getTileEntity(BlockPosition position) {
        return this.tileEntities.get(position);
    }

    public void setTileEntity(BlockPosition position, TileEntity tileEntity) {
        this.tileEntities.put(position, tileEntity);
    }
}
