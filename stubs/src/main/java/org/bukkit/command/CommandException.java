// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a command's failure, unchecked.
package org.bukkit.command;

public class CommandException extends RuntimeException {

    public CommandException(String message) {
        super(message);
    }
}
