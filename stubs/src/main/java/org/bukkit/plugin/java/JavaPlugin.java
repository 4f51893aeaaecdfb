// Stand-in for Bukkit's JavaPlugin: the plug-in's main class, given its server and configuration.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private FileConfiguration config;

    public final void init(Server server, String name) throws IOException {
        this.server = server;
        // Only this file is read; Bukkit's getConfig also takes defaults from the jar's
        // config.yml.
        this.config = new FileConfiguration(Path.of("plugins", name, "config.yml"));
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
