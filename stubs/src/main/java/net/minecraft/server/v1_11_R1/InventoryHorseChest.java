// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a horse's inventory, owned by the horse.
package net.minecraft.server.v1_11_R1;

public class InventoryHorseChest extends InventorySubcontainer {

    public InventoryHorseChest(String title, int size, EntityHorse horse) {
        super(title, size, horse.getBukkitEntity());
    }
}
