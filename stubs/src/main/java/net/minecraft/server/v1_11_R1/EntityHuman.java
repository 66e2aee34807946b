// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a player entity: its open and own containers.
package net.minecraft.server.v1_11_R1;

public abstract class EntityHuman {
    public Container activeContainer;
    public Container defaultContainer;
    public World world;

    /** Drops the stack into the world. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        this.world.droppedItems.add(stack);
    }
}
