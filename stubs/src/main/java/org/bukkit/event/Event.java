// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): something that happened, handed to listeners.
package org.bukkit.event;

public abstract class Event {
}
