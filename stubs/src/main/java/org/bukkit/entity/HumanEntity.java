// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a human entity, such as a player.
package org.bukkit.entity;

public interface HumanEntity {
}
