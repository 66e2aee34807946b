// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    Server getServer();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    File getDataFolder();

    /** Copies a resource of the plug-in's jar into its data folder. */
    void saveResource(String path, boolean replace);

    /** The data folder's config.yml. */
    FileConfiguration getConfig();

    /** Copies the jar's config.yml into the data folder unless one is there. */
    void saveDefaultConfig();
}
