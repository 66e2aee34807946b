package me.syrovel.itembags.spigot;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public final class UpdateChecker {

    /**
     * The current version, compared against the
     * latest published version.
     */
    final String currentVersion;

    /**
     * The resource id.
     */
    final int resourceId;

    /**
     * The logger instance.
     */
    final Logger logger;

    /**
     * The plugin instance.
     */
    public final Plugin plugin;

    /**
     * Only stores the given values; no check starts here.
     */
    public UpdateChecker(Plugin plugin, Logger logger, String currentVersion, int resourceId) {
        this.currentVersion = currentVersion;
        this.resourceId = resourceId;
        this.logger = logger;
        this.plugin = plugin;
    }
}
