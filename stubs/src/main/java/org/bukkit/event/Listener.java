// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
