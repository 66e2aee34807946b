// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a window's container over its top inventory.
package net.minecraft.server.v1_11_R1;

import java.util.List;

import com.google.common.collect.Lists;

import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventoryView;

public class Container {
    public int windowId;

    protected final EntityPlayer player;
    protected final IInventory top;
    private final List<EntityPlayer> listeners = Lists.newArrayList();
    private CraftInventoryView bukkitView;

    public Container(EntityPlayer player, IInventory top) {
        this.player = player;
        this.top = top;
    }

    public CraftInventoryView getBukkitView() {
        if (this.bukkitView == null) {
            this.bukkitView = new CraftInventoryView(this.player.getBukkitEntity(), this.bukkitTop(), this);
        }
        return this.bukkitView;
    }

    /** The API side of the top inventory. */
    protected CraftInventory bukkitTop() {
        return new CraftInventory(this.top);
    }

    public void addSlotListener(EntityPlayer listener) {
        if (this.listeners.contains(listener)) {
            throw new IllegalArgumentException("Listener already listening");
        }
        this.listeners.add(listener);
    }

    /** An inventory of the container changed. */
    public void a(IInventory inventory) {
    }

    /** The container closes for the human. */
    public void b(EntityHuman human) {
    }
}
