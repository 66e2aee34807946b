// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the anvil block.
package net.minecraft.server.v1_11_R1;

public class BlockAnvil {

    /** What an anvil opens as. */
    public static class TileEntityContainerAnvil implements ITileEntityContainer {

        /**
         * Both arguments are ignored; the game's own keeps them to build the window.
         */
        public TileEntityContainerAnvil(World world, BlockPosition position) {
        }

        @Override
        public String getContainerName() {
            return "minecraft:anvil";
        }

        @Override
        public IChatBaseComponent getScoreboardDisplayName() {
            return new IChatBaseComponent("container.repair");
        }
    }
}
