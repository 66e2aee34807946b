/*
 * Handles two server hooks for item bags. During crafting, a recipe that is not a
 * BagCraftingRecipe loses its result as soon as one ingredient's wrapped settings are not a
 * CustomItemType. On join, a netty handler is inserted ahead of the server's packet handler in the
 * player's connection pipeline. That handler reads use-item and block-place packets and, on the
 * main thread, records which hand was used as the player's bag slot mode. Only the constructor
 * that takes a plugin registers the listener with Bukkit.
 */
package me.syrovel.itembags.spigot;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.EnumHand;
import net.minecraft.server.v1_11_R1.NetworkManager;
import net.minecraft.server.v1_11_R1.PacketPlayInBlockPlace;
import net.minecraft.server.v1_11_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_11_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ItemBagsListener implements Listener {
    /**
     * Reflected Channel field of NetworkManager, looked up on the first join and reused for every
     * later player.
     */
    private static Field channelField;

    ItemBagsListener(Plugin plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Creates an instance without registering it for events.
     */
    public ItemBagsListener() {
    }

    /**
     * Clears the crafting result of recipes that aren't bag recipes when one
     * of the ingredients isn't a custom item type.
     *
     * @param event The event
     */
    @EventHandler
    public void onPrepareItemCraft(PrepareItemCraftEvent event) {
        if (!(event.getRecipe() instanceof BagCraftingRecipe)) {
            CraftingInventory inv = event.getInventory();

            for (ItemStack itemStack : inv.getMatrix()) {
                // Null slots and type id 0 are empty cells and are skipped, so blank matrix
                // positions never clear the result.
                if (itemStack != null && itemStack.getTypeId() != 0) {
                    BagItem bag = BagItems.wrap(itemStack);
                    // One ingredient whose settings are not a CustomItemType is enough to replace
                    // the result with air, so the loop stops there.
                    if (!(bag.getSettings() instanceof CustomItemType)) {
                        inv.setResult(new ItemStack(Material.AIR));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Injects a packet handler into the netty pipeline of the player's connection when a player joins (to intercept packets).
     *
     * @param event The event
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public final void onPlayerJoin(PlayerJoinEvent event) {
        try {
            Player player = event.getPlayer();

            EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
            NetworkManager connection = entityPlayer.playerConnection.networkManager;

            if (ItemBagsListener.channelField == null) {
                ItemBagsListener.channelField = ReflectionHelper.lookup.findField(NetworkManager.class, Channel.class, 0);
                // Made accessible so that get works whatever the field's access modifier is.
                ItemBagsListener.channelField.setAccessible(true);
            }

            Channel channel = (Channel) ItemBagsListener.channelField.get(connection);
            ChannelPipeline pipeline = channel.pipeline();

            // The server handler is expected under the name packet_handler. If no handler has that
            // name, the pipeline is scanned for the handler that is a NetworkManager, and its name
            // is used instead.
            String packetHandlerName = pipeline.get("packet_handler") == null ? null : "packet_handler";
            if (packetHandlerName == null) {
                for (Map.Entry<String, ChannelHandler> mapEntry : pipeline.toMap().entrySet()) {
                    if (mapEntry.getValue() instanceof NetworkManager) {
                        packetHandlerName = mapEntry.getKey();
                        break;
                    }
                }
            }
            // Without a target name the handler cannot be placed. The exception is caught below,
            // so the player still joins, only without bag packet interception.
            if (packetHandlerName == null) {
                throw new IllegalStateException("unable to find the minecraft packet handler");
            }

            // Checking the name first keeps a repeated join for the same channel from adding the
            // handler twice; netty's addBefore rejects a duplicate name.
            if (pipeline.get("itembags_handler") == null) {
                // Placed before the server handler so that inbound packets pass through it before
                // the server processes them.
                pipeline.addBefore(packetHandlerName, "itembags_handler", new PacketHandler(entityPlayer));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The packet handler to intercept packets.
     */
    static final class PacketHandler extends ChannelDuplexHandler {
        private final EntityPlayer player;

        PacketHandler(EntityPlayer player) {
            this.player = player;
        }

        /**
         * Runs on the netty event loop for every inbound message.
         */
        @Override
        public final void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof PacketPlayInUseItem) {
                this.useHand(((PacketPlayInUseItem) msg).c());
            } else if (msg instanceof PacketPlayInBlockPlace) {
                this.useHand(((PacketPlayInBlockPlace) msg).a());
            }
            // Every message, bag-related or not, is forwarded unchanged so the server still
            // handles it.
            super.channelRead(ctx, msg);
        }

        private void useHand(EnumHand hand) {
            Callback callback = new Callback() {
                @Override
                public final void accept(Object h) {
                    EnumHand usedHand = (EnumHand) h;
                    // MAIN_HAND maps to HELD_SLOT, and any other hand maps to OFFHAND_SLOT.
                    ItemBagsCore.getInstance().getListener().getPlayerData(PacketHandler.this.player.getBukkitEntity()).mode =
                            usedHand == EnumHand.MAIN_HAND ? BagInteractionListener.BagSlot.HELD_SLOT : BagInteractionListener.BagSlot.OFFHAND_SLOT;
                }
            };

            // If we aren't on the minecraft thread just schedule a task with a callback.
            WorldServer worldServer;
            // Player data is changed only on the server main thread. From the netty thread the
            // work is posted as a MainThreadTask; if this is already the main thread, the callback
            // runs at once.
            if(!(worldServer = this.player.x()).isMainThread()) {
                worldServer.postToMainThread(new MainThreadTask(this, callback, hand));
            } else {
                callback.accept(hand);
            }
        }
    }
}
