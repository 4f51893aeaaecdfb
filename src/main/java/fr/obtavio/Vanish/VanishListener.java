package fr.obtavio.Vanish;

import fr.obtavio.fireballwand.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Joins and quits are handled at MONITOR priority, after other plugins have handled the event.
 */
public class VanishListener implements Listener {

    private final Main plugin;

    public VanishListener(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Applique le vanish correctement à un joueur qui rejoint :
     * 1. On cache les joueurs déjà vanished au nouveau joueur (selon son niveau).
     * 2. Si le nouveau joueur est lui-même vanished, on le cache aux autres.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        Player joining = event.getPlayer();
        VanishManager vm = plugin.getVanishManager();

        // Voit les joueurs déjà vanished selon son niveau
        vm.applyVanishOnJoin(joining);

        // Si le joueur est lui-même vanished, on se re-cache aux autres
        if (vm.isVanished(joining)) {
            // Hides the joining player again from everyone online, using the level from their
            // current permissions.
            vm.enableVanish(joining);
            event.setJoinMessage(null); // supprime le message "X a rejoint"
        }
    }

    /**
     * Supprime le message de déconnexion et nettoie le vanish si le joueur était vanished.
     * EventPriority.MONITOR pour s'exécuter en dernier (après les autres plugins).
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        Player leaving = event.getPlayer();
        VanishManager vm = plugin.getVanishManager();

        if (vm.isVanished(leaving)) {
            event.setQuitMessage(null); // supprime le message "X a quitté la partie"
            // Removes the stored entry, so the player is no longer vanished on the next join.
            vm.disableVanish(leaving);
        }
    }
}
