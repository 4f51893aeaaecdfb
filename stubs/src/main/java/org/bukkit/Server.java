// Stand-in for a Minecraft server: it loads the plug-in from plugin.yml and feeds it players,
// commands and events typed on a console.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public JavaPlugin enable() throws Exception {
        Bukkit.server = this;
        // Only main, name and commands are read from plugin.yml; Bukkit also reads declared
        // permissions and their defaults.
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public Player join(String name, String... permissions) throws ReflectiveOperationException {
        Player player = new Player(name, permissions);
        players.put(name.toLowerCase(), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        print(event.getJoinMessage());
        return player;
    }

    public void quit(Player player) throws ReflectiveOperationException {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        pluginManager.callEvent(event);
        print(event.getQuitMessage());
        players.remove(player.getName().toLowerCase());
    }

    private static void print(String message) {
        if (message != null) System.out.println(message);
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // An undeclared command name throws here, since commands.get gives null, whereas Bukkit's
        // dispatchCommand returns false.
        commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Collection<Player> getOnlinePlayers() {
        // A live view of the map that callers can modify; Bukkit's online-player collection is
        // unmodifiable.
        return players.values();
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The console, whose lines the README lists. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.enable();
        CommandSender console = message -> System.out.println("[console] " + message);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                    case "quit" -> server.quit(server.getPlayerExact(words[1]));
                    case "sees" -> System.out.println(words[1] + " sees " + server.getOnlinePlayers().stream()
                            .filter(server.getPlayerExact(words[1])::canSee).map(Player::getName).toList());
                    default -> server.dispatchCommand(words[0].equals("console") ? console
                            : server.getPlayerExact(words[0]), line.substring(line.indexOf('/') + 1));
                }
            } catch (Exception e) {
                System.out.println("? " + line);
            }
        }
        plugin.onDisable();
    }
}
