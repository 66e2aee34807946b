// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the client uses the item in a hand on a block.
package net.minecraft.server.v1_11_R1;

public class PacketPlayInUseItem implements Packet {
    private final EnumHand hand;

    public PacketPlayInUseItem(EnumHand hand) {
        this.hand = hand;
    }

    /** The hand. */
    public EnumHand c() {
        return this.hand;
    }
}
