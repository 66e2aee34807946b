// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a task for the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskAsynchronously(Plugin plugin) {
        plugin.getServer().runTaskAsynchronously(this);
    }
}
