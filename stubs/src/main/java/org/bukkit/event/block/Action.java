// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): how a player interacted.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
