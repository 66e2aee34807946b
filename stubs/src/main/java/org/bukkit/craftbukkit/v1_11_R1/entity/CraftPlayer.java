// Stand-in for the Minecraft server (Spigot 1.11, CraftBukkit v1_11_R1): the API side of a player. Players here are never
// operators; what a player is sent is printed and kept.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.util.List;

import com.google.common.collect.Lists;

import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public final class CraftPlayer implements Player {
    /** The messages the player was sent. */
    public final List<String> messages = Lists.newArrayList();

    private final EntityPlayer entity;

    public CraftPlayer(EntityPlayer entity) {
        this.entity = entity;
    }

    public EntityPlayer getHandle() {
        return this.entity;
    }

    @Override
    public String getName() {
        return this.entity.getName();
    }

    @Override
    public PlayerInventory getInventory() {
        return new CraftInventoryPlayer(this.entity.inventory);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        this.entity.openContainer(((CraftInventory) inventory).getInventory());
        return this.entity.activeContainer.getBukkitView();
    }

    @Override
    public void closeInventory() {
        this.entity.closeInventory();
    }

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        System.out.println("[to " + this.getName() + "] " + message.replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean hasPermission(Permission permission) {
        // CraftBukkit also checks assigned permissions and denies a FALSE default; here every
        // default but OP is granted.
        return permission.getDefault() != PermissionDefault.OP;
    }
}
