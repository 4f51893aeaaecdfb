/*
 * Plug-in entry point: builds one VanishManager, gives the vanish command a VanishCommand,
 * registers a VanishListener, and clears the manager on disable.
 */
package fr.obtavio.fireballwand;

import fr.obtavio.Vanish.VanishCommand;
import fr.obtavio.Vanish.VanishListener;
import fr.obtavio.Vanish.VanishManager;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private VanishManager vanishManager;

    @Override
    public void onEnable() {
        // Built first, so getVanishManager already returns it while the command and listener are
        // created.
        vanishManager = new VanishManager(this);
        getCommand("vanish").setExecutor(new VanishCommand(this));
        getServer().getPluginManager().registerEvents(new VanishListener(this), this);
    }

    @Override
    public void onDisable() {
        vanishManager.clear();
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }
}
