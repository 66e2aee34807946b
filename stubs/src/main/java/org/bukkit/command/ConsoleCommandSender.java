// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the console, which holds every permission; it prints
// what it is sent, without colours, and keeps it.
package org.bukkit.command;

import java.util.List;

import com.google.common.collect.Lists;

import org.bukkit.permissions.Permission;

public final class ConsoleCommandSender implements CommandSender {
    /** The messages the console was sent. */
    public final List<String> messages = Lists.newArrayList();

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        System.out.println(message.replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return true;
    }
}
