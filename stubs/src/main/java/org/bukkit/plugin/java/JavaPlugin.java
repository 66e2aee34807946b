// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server once it has made the plug-in. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Enables or disables the plug-in, calling onEnable or onDisable when that changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.onEnable();
            } else {
                this.onDisable();
            }
        }
    }

    public final PluginCommand getCommand(String name) {
        return this.server.getPluginCommand(name);
    }

    @Override
    public final Server getServer() {
        return this.server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return this.description;
    }

    @Override
    public final Logger getLogger() {
        return this.logger;
    }

    @Override
    public final File getDataFolder() {
        return this.dataFolder;
    }

    @Override
    public final void saveResource(String path, boolean replace) {
        File file = new File(this.dataFolder, path);
        // An existing file is kept silently here, while Bukkit logs a warning that it already
        // exists.
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        // Bukkit throws IllegalArgumentException when the jar has no such resource; this stub
        // makes no such check.
        try (InputStream in = this.getClass().getClassLoader().getResourceAsStream(path)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public final FileConfiguration getConfig() {
        if (this.config == null) {
            try {
                // Bukkit also sets the jar's own config.yml as defaults; this stub reads only the
                // file in the data folder.
                this.config = FileConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return this.config;
    }

    @Override
    public final void saveDefaultConfig() {
        this.saveResource("config.yml", false);
    }
}
