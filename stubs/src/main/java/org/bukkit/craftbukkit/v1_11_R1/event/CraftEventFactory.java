// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): fires the events of opening and closing views.
package org.bukkit.craftbukkit.v1_11_R1.event;

import net.minecraft.server.v1_11_R1.Container;
import net.minecraft.server.v1_11_R1.EntityHuman;
import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;

public final class CraftEventFactory {

    private CraftEventFactory() {
    }

    /** Fires InventoryCloseEvent for the human's open view. */
    public static void handleInventoryCloseEvent(EntityHuman human) {
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(human.activeContainer.getBukkitView()));
    }

    /**
     * Closes the player's open view before the container opens; no plug-in here cancels an opening,
     * so the container is handed back.
     */
    public static Container callInventoryOpenEvent(EntityPlayer player, Container container) {
        if (player.activeContainer != player.defaultContainer) {
            player.closeInventory();
        }
        return container;
    }
}
