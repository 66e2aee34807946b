// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the server class, only looked up by name here.
package net.minecraft.server.v1_11_R1;

public abstract class MinecraftServer {
}
