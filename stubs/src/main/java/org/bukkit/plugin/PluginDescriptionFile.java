// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream in) {
        // No check that name, main or version is present, unlike Bukkit, which throws
        // InvalidDescriptionException.
        this.values = new Yaml().load(in);
    }

    public String getName() {
        return (String) this.values.get("name");
    }

    public String getMain() {
        return (String) this.values.get("main");
    }

    public String getVersion() {
        return String.valueOf(this.values.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) this.values.get("commands");
    }
}
