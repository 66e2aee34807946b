// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): registers listeners and calls events.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public final class PluginManager {

    /**
     * The plugin is ignored here, unlike Bukkit, which rejects a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.register(listener);
    }

    public void callEvent(Event event) {
        HandlerList.call(event);
    }
}
