// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    private FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    /** Reads the file's top-level settings. */
    public static FileConfiguration loadConfiguration(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(reader));
        }
    }

    /** The setting as a number, 0 when it isn't one. */
    public int getInt(String path) {
        Object value = this.values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
