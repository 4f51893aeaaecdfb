package fr.obtavio.Vanish;

import fr.obtavio.fireballwand.Main;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Keeps the level fixed when vanish was enabled. Observers are compared against that stored value,
 * not the vanished player's current permissions.
 */
public class VanishManager {

    private final Main plugin;
    // UUID -> niveau au moment du vanish
    private final Map<UUID, Integer> vanishedPlayers = new HashMap<>();
    private final int maxLevel;

    public VanishManager(Main plugin) {
        this.plugin = plugin;
        // Upper bound of the permission scan. Defaults to 10 when the key is absent.
        this.maxLevel = plugin.getConfig().getInt("vanish.max-level", 10);
    }

    /**
     * Donne le niveau de vanish maximum qu'un joueur est autorisé à avoir.
     * Parcourt de maxLevel vers 1 pour trouver le niveau le plus élevé.
     */
    public int getVanishLevel(Player player) {
        // Scanning downward makes the first match the highest level. With level.2 and level.5,
        // this returns 5. Levels above maxLevel are never found.
        for (int i = maxLevel; i >= 1; i--) {
            if (player.hasPermission("fireballwand.vanish.level." + i)) {
                return i;
            }
        }
        return 0; // pas de vanish
    }

    /** Vérifie si le joueur a au moins le niveau 1 de vanish ou la permission fireballwand.vanish. */
    public boolean canVanish(Player player) {
        return getVanishLevel(player) >= 1 || player.hasPermission("fireballwand.vanish");
    }

    /** Vérifie si le joueur est actuellement en vanish. */
    public boolean isVanished(Player player) {
        return vanishedPlayers.containsKey(player.getUniqueId());
    }

    /** Active le vanish pour un joueur. */
    public void enableVanish(Player player) {
        // A player allowed only by fireballwand.vanish scores 0, so 1 is stored. Observers then
        // need at least level 1 to see them.
        int level = Math.max(getVanishLevel(player), 1);
        vanishedPlayers.put(player.getUniqueId(), level);

        // Cache le joueur à ceux qui ne peuvent pas le voir
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.equals(player)) continue;
            if (!canSeeVanished(online, level)) {
                online.hidePlayer(plugin, player);
            }
        }
    }

    /** Désactive le vanish pour un joueur. */
    public void disableVanish(Player player) {
        vanishedPlayers.remove(player.getUniqueId());

        // Rend le joueur visible à tout le monde
        for (Player online : Bukkit.getOnlinePlayers()) {
            // Every online player gets the player shown, including those who could already see
            // them.
            online.showPlayer(plugin, player);
        }
    }

    /** Applique le vanish sur les joueurs déjà connectés à un joueur qui rejoint. */
    public void applyVanishOnJoin(Player joining) {
        for (Map.Entry<UUID, Integer> entry : vanishedPlayers.entrySet()) {
            Player vanished = Bukkit.getPlayer(entry.getKey());
            // Entries for players who are not online are skipped but left in the map.
            if (vanished == null || vanished.equals(joining)) continue;
            if (!canSeeVanished(joining, entry.getValue())) {
                joining.hidePlayer(plugin, vanished);
            }
        }
    }

    /**
     * Vérifie si un observateur peut voir un joueur vanished.
     * Il faut avoir un niveau de vanish supérieur ou égal à celui du joueur vanish.
     */
    public boolean canSeeVanished(Player observer, int vanishedLevel) {
        // Equal levels see each other. An observer at level 0 never sees a vanished player, since
        // stored levels are at least 1.
        return getVanishLevel(observer) >= vanishedLevel;
    }

    /** Retourne le nombre de joueurs réellement visibles (en excluant les vanished). */
    public int getVisiblePlayerCount() {
        // Clamped at zero, because stored UUIDs are subtracted whether or not those players are
        // online.
        return Math.max(0, Bukkit.getOnlinePlayers().size() - vanishedPlayers.size());
    }

    /** Retourne l'ensemble des UUID des joueurs actuellement en vanish. */
    public Set<UUID> getVanishedUUIDs() {
        // Read-only view backed by the map, so it reflects later changes.
        return Collections.unmodifiableSet(vanishedPlayers.keySet());
    }

    /** Nettoie tous les vanish en cours. */
    public void clear() {
        vanishedPlayers.clear();
    }
}
