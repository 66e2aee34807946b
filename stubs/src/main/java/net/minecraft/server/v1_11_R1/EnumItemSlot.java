// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the equipment slots.
package net.minecraft.server.v1_11_R1;

public enum EnumItemSlot {
    /**
     * The game also has OFFHAND, FEET, LEGS, CHEST and HEAD.
     */
    MAINHAND
}
