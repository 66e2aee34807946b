// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the crafting table block.
package net.minecraft.server.v1_11_R1;

public class BlockWorkbench {

    /** What a crafting table opens as. */
    public static class TileEntityContainerWorkbench implements ITileEntityContainer {

        /**
         * Both arguments are ignored; the game's own keeps them to build the window.
         */
        public TileEntityContainerWorkbench(World world, BlockPosition position) {
        }

        @Override
        public String getContainerName() {
            return "minecraft:crafting_table";
        }

        @Override
        public IChatBaseComponent getScoreboardDisplayName() {
            return new IChatBaseComponent("container.crafting");
        }
    }
}
