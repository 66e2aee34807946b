// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the handler of a player's channel ("packet_handler").
// A use-item packet that reaches it fires PlayerInteractEvent: a right click on a block for PacketPlayInUseItem,
// in the air for PacketPlayInBlockPlace.
package net.minecraft.server.v1_11_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class NetworkManager extends ChannelInboundHandlerAdapter {
    private final Channel channel;
    EntityPlayer player;

    public NetworkManager(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Other packets are dropped here; the server's handler processes every packet.
        if (msg instanceof PacketPlayInUseItem || msg instanceof PacketPlayInBlockPlace) {
            Action action = msg instanceof PacketPlayInUseItem ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
            Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(this.player.getBukkitEntity(), action));
        }
    }
}
