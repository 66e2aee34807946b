/*
 * Opens inventories and inventory views for players by driving the server's container and packet
 * handling directly. registerInventory and registerView both first fire the close event for any
 * non-default container the player has open and reset to the default container. On its generic
 * path registerView then runs the open event, takes a window id, sends an open-window packet,
 * installs the container and adds the player as a slot listener, in that order. Merchant and horse
 * containers send their own packets, and other containers get the window type name and title from
 * a provider object. unregisterView skips containers marked ProtectedContainer, and reflected
 * fields are looked up on first use and cached in static fields.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Throwables;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_11_R1.BlockAnvil;
import net.minecraft.server.v1_11_R1.BlockPosition;
import net.minecraft.server.v1_11_R1.BlockWorkbench;
import net.minecraft.server.v1_11_R1.Container;
import net.minecraft.server.v1_11_R1.ContainerAnvil;
import net.minecraft.server.v1_11_R1.ContainerEnchantTable;
import net.minecraft.server.v1_11_R1.ContainerHorse;
import net.minecraft.server.v1_11_R1.ContainerMerchant;
import net.minecraft.server.v1_11_R1.ContainerWorkbench;
import net.minecraft.server.v1_11_R1.EntityHorse;
import net.minecraft.server.v1_11_R1.EntityMinecartHopper;
import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.IInventory;
import net.minecraft.server.v1_11_R1.IMerchant;
import net.minecraft.server.v1_11_R1.INamableTileEntity;
import net.minecraft.server.v1_11_R1.ITileEntityContainer;
import net.minecraft.server.v1_11_R1.InventoryHorseChest;
import net.minecraft.server.v1_11_R1.InventoryMerchant;
import net.minecraft.server.v1_11_R1.ItemStack;
import net.minecraft.server.v1_11_R1.MerchantRecipeList;
import net.minecraft.server.v1_11_R1.PacketDataSerializer;
import net.minecraft.server.v1_11_R1.PacketPlayOutCustomPayload;
import net.minecraft.server.v1_11_R1.PacketPlayOutOpenWindow;
import net.minecraft.server.v1_11_R1.TileEntityBeacon;
import net.minecraft.server.v1_11_R1.TileEntityBrewingStand;
import net.minecraft.server.v1_11_R1.TileEntityDispenser;
import net.minecraft.server.v1_11_R1.TileEntityFurnace;
import net.minecraft.server.v1_11_R1.TileEntityHopper;
import net.minecraft.server.v1_11_R1.World;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftHorse;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_11_R1.event.CraftEventFactory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftContainer;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventoryView;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public final class BagViewHandler implements ItemBagFactory {
    /**
     * Reflective handles shared by all instances, filled the first time a merchant or enchanting
     * table view is opened.
     */
    private static Field merchantField;
    private static Field enchantPosField;

    /**
     * Checked in order by registerInventory.
     */
    private List<OpenListener> openListeners = new ArrayList<>();
    /**
     * Set to true by the first createInventory call.
     */
    private boolean inventoryCreated;

    @Override
    public void registerInventory(final Player player, final Inventory inventory, final boolean overwrite) {
        final EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // The close event fires and the player drops back to the default container before anything
        // new opens; with overwrite the old view also goes through unregisterView, which can drop
        // furnace or brewing stand contents at the player.
        if (entityPlayer.activeContainer != entityPlayer.defaultContainer) {
            CraftEventFactory.handleInventoryCloseEvent(entityPlayer);
            if (overwrite) {
                this.unregisterView(entityPlayer.activeContainer.getBukkitView());
            }
            entityPlayer.activeContainer = entityPlayer.defaultContainer;
        }
        // The first listener whose test returns true stops the open, after the previous container
        // has already been closed.
        for (final OpenListener listener : this.openListeners) {
            if (listener.test()) {
                return;
            }
        }
        // Requires a CraftInventory; the backing server inventory picks how the window is opened.
        final IInventory nmsInventory = ((CraftInventory) inventory).getInventory();
        // Furnaces, brewing stands, dispensers, hoppers and beacons
        // are opened through their own container.
        if (nmsInventory instanceof TileEntityFurnace || nmsInventory instanceof TileEntityBrewingStand ||
                nmsInventory instanceof TileEntityHopper || nmsInventory instanceof TileEntityBeacon ||
                nmsInventory instanceof TileEntityDispenser || nmsInventory instanceof EntityMinecartHopper) {
            entityPlayer.openContainer(nmsInventory);
        } else {
            if (nmsInventory instanceof InventoryHorseChest) {
                // The chest's owner must be a CraftHorse, whose entity is passed along so the
                // window opens for that horse.
                final EntityHorse entity = ((CraftHorse) nmsInventory.getOwner()).getHandle();
                entityPlayer.openHorseInventory(entity, nmsInventory);
            } else {
                // Every other inventory goes through Bukkit's own openInventory.
                player.openInventory(inventory);
            }
        }
    }

    @Override
    public void registerView(final Player player, final InventoryView view, final boolean overwrite) {
        final EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // Same close sequence as registerInventory, except that with overwrite the old container
        // is handled directly instead of through unregisterView.
        if (entityPlayer.activeContainer != entityPlayer.defaultContainer) {
            CraftEventFactory.handleInventoryCloseEvent(entityPlayer);
            if (overwrite) {
                entityPlayer.activeContainer.b(entityPlayer);
            }
            entityPlayer.activeContainer = entityPlayer.defaultContainer;
        }
        final Container handle = ((CraftInventoryView) view).getHandle();

        final World world = entityPlayer.world;
        // Supplies the window type name when it is an ITileEntityContainer, and the title; the
        // generic path casts it to INamableTileEntity.
        Object provider = null;
        if (handle instanceof ContainerMerchant) {
            // Handle ContainerMerchant
            final Container container = CraftEventFactory.callInventoryOpenEvent(entityPlayer, handle);
            if (container == null) {
                return;
            }
            // The container gets its id before the packet goes out so both carry the same window
            // id.
            final int id = entityPlayer.nextContainerCounter();
            // Use the custom container
            entityPlayer.activeContainer = container;
            // Set the window id of the container
            entityPlayer.activeContainer.windowId = id;
            try {
                if (merchantField == null) {
                    merchantField = ContainerMerchant.class.getDeclaredField("merchant");
                    merchantField.setAccessible(true);
                }
                // Get the merchant
                final IMerchant merchant = (IMerchant) merchantField.get(container);
                // Get the merchant inventory of the new container
                final InventoryMerchant inventory = ((ContainerMerchant) entityPlayer.activeContainer).e();
                // Get the name of the new merchant inventory
                final IChatBaseComponent name = merchant.getScoreboardDisplayName();
               // Send merchant inventory packet to the client
                entityPlayer.playerConnection.sendPacket(new PacketPlayOutOpenWindow(
                        id, "minecraft:villager", name, inventory.getSize()));
                // Send the merchant offers to the client
                final MerchantRecipeList offers = merchant.getOffers(entityPlayer);
                if (offers != null) {
                    // The payload starts with the window id as an int, so the client can tie the
                    // trade list to the window just opened.
                    final PacketDataSerializer data = new PacketDataSerializer(Unpooled.buffer());
                    data.writeInt(id);
                    offers.a(data);
                    entityPlayer.playerConnection.sendPacket(new PacketPlayOutCustomPayload("MC|TrList", data));
                }
            } catch (final Exception e) {
                // Any reflection or packet failure is rethrown unchecked; by then the new
                // container is already installed as active.
                throw Throwables.propagate(e);
            }
            // Send the updated inventory to the player
            entityPlayer.updateInventory(container);
            // Listen for changes in the container
            try {
                // An IllegalArgumentException from addSlotListener is swallowed so the open still
                // counts as done.
                entityPlayer.activeContainer.addSlotListener(entityPlayer);
            } catch (final IllegalArgumentException ignore) {}
            return;
        } else if (handle instanceof ContainerHorse) {
            // Handle ContainerHorse
            final Container container = CraftEventFactory.callInventoryOpenEvent(entityPlayer, handle);
            if (container == null) {
                return;
            }
            final CraftInventory inventory = (CraftInventory) container.getBukkitView().getTopInventory();
            final IInventory topInventory = inventory.getInventory();
            // The top inventory's owner must be a CraftHorse; its entity id goes into the open
            // packet.
            final EntityHorse entityHorse = ((CraftHorse) topInventory.getOwner()).getHandle();
            final int windowId = entityPlayer.nextContainerCounter();

            // Send the packet
            entityPlayer.playerConnection.sendPacket(
                    new PacketPlayOutOpenWindow(windowId, "EntityHorse",
                            topInventory.getScoreboardDisplayName(),
                            topInventory.getSize(), entityHorse.getId()));
            // Unlike the merchant path, the packet is sent before the container is installed.
            entityPlayer.activeContainer = container;
            entityPlayer.activeContainer.windowId = windowId;
            entityPlayer.updateInventory(container);
            try {
                entityPlayer.activeContainer.addSlotListener(entityPlayer);
            } catch (final IllegalArgumentException ignore) {}
            return;
        } else if (handle instanceof ContainerWorkbench) {
            // Handle ContainerWorkbench
            provider = new BlockWorkbench.TileEntityContainerWorkbench(null, null);
        } else if (handle instanceof ContainerEnchantTable) {
            // Handle ContainerEnchantTable
            if (enchantPosField == null) {
                // The table's position is read from the container by reflection, and the tile
                // entity there becomes the provider; a failure is printed and leaves provider
                // null.
                enchantPosField = ReflectionHelper.lookup.findField(ContainerEnchantTable.class, BlockPosition.class, 0);
                enchantPosField.setAccessible(true);
            }
            try {
                provider = (ITileEntityContainer) world.getTileEntity(
                        (BlockPosition) enchantPosField.get(handle));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else if (handle instanceof ContainerAnvil) {
            // Handle ContainerAnvil
            provider = new BlockAnvil.TileEntityContainerAnvil(null, null);
        } else {
            // Handle another container type
            provider = ((CraftInventory) view.getTopInventory()).getInventory();
        }
        // Get or create the name
        final String name = provider instanceof ITileEntityContainer ? ((ITileEntityContainer) provider).getContainerName() :
                CraftContainer.getNotchInventoryType(view.getTopInventory().getType());
        // Let Spigot call the open event
        final Container container = CraftEventFactory.callInventoryOpenEvent(entityPlayer, handle);
        if (container == null) {
            return;
        }
        // Get the size of the new container
        int size = container.getBukkitView().getTopInventory().getSize();
        // These three window types are sent with a slot count of 0; every other window reports its
        // top inventory size, e.g. 27 for a custom inventory of that size.
        if (name.equals("minecraft:crafting_table") || name.equals("minecraft:anvil") ||
                name.equals("minecraft:enchanting_table")) {
            size = 0;
        }
        final int id = entityPlayer.nextContainerCounter();
        // Send the packet
        entityPlayer.playerConnection.sendPacket(
                new PacketPlayOutOpenWindow(id, name,
                        ((INamableTileEntity) provider).getScoreboardDisplayName(), size));
        // Use the custom container
        entityPlayer.activeContainer = container;
        // Set the window id of the container
        entityPlayer.activeContainer.windowId = id;
        // Send the updated inventory to the player
        entityPlayer.updateInventory(container);
        // Listen for changes in the container
        try {
            entityPlayer.activeContainer.addSlotListener(entityPlayer);
        } catch (final IllegalArgumentException ignore) {}
    }

    @Override
    public void unregisterView(final InventoryView view) {
        // The view's player must be a CraftPlayer.
        final EntityPlayer player = ((CraftPlayer) view.getPlayer()).getHandle();
        // Views that are not CraftInventoryView are left as they are.
        if (view instanceof CraftInventoryView) {
            final Container handle = ((CraftInventoryView) view).getHandle();
            if (handle instanceof ProtectedContainer) {
                return;
            }

            // For furnaces and brewing stands, get the items out
            // of the inventory and drop them for the player.
            final IInventory inventory = ((CraftInventory) view.getTopInventory()).getInventory();
            // For brewing stands and furnaces every non-empty slot is emptied and its stack
            // dropped at the player; the method then returns before the container's b call.
            if (inventory instanceof TileEntityBrewingStand || inventory instanceof TileEntityFurnace) {
                for (int i = 0; i < inventory.getSize(); i++) {
                    final ItemStack itemStack = inventory.splitWithoutUpdate(i);
                    if (!itemStack.isEmpty()) {
                        player.drop(itemStack, false);
                    }
                }
                return;
            }
            handle.b(player);
        }
    }

    @Override
    public Inventory createInventory(final String title, final int size) {
        if (!this.inventoryCreated) {
            this.inventoryCreated = true;
        }
        // The inventory has a null holder and takes the given size and title.
        return new CraftInventoryCustom(null, size, title);
    }
}
