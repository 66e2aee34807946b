// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a player's hands.
package net.minecraft.server.v1_11_R1;

public enum EnumHand {
    MAIN_HAND, OFF_HAND
}
