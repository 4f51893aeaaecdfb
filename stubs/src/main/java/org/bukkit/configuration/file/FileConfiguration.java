// Stand-in for Bukkit's FileConfiguration: a YAML file read by dotted paths.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    public FileConfiguration(Path file) throws IOException {
        if (Files.exists(file)) {
            root = new Yaml().load(Files.readString(file));
        }
    }

    public int getInt(String path, int def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            // Numeric YAML keys never match this String lookup; Bukkit stringifies keys.
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value instanceof Number number ? number.intValue() : def;
    }
}
