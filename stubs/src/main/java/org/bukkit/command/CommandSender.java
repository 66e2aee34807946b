// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): who runs a command.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(Permission permission);
}
