// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the client uses the item in a hand.
package net.minecraft.server.v1_11_R1;

public class PacketPlayInBlockPlace implements Packet {
    private final EnumHand hand;

    public PacketPlayInBlockPlace(EnumHand hand) {
        this.hand = hand;
    }

    /** The hand. */
    public EnumHand a() {
        return this.hand;
    }
}
