// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a command that plug-ins handle.
package org.bukkit.command;

public abstract class Command {
}
