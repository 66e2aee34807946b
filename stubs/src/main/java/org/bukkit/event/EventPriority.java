// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the order in which handlers run, lowest first.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST
}
