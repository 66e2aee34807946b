// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a player's connection; the packets sent to the player
// are kept.
package net.minecraft.server.v1_11_R1;

import java.util.List;

import com.google.common.collect.Lists;

public class PlayerConnection {
    public final NetworkManager networkManager;
    /** The packets sent to the player. */
    public final List<Packet> sentPackets = Lists.newArrayList();

    public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        networkManager.player = player;
    }

    public void sendPacket(Packet packet) {
        this.sentPackets.add(packet);
    }
}
