/*
 * Toggles vanish on the sending player or, with one argument and the others permission, on a named
 * online player. It rejects non-player senders and checks the target's vanish permission through
 * the vanish manager. It then flips the target's state and tells the sender the result, and also
 * tells the target when the two differ.
 */
package fr.obtavio.Vanish;

import fr.obtavio.fireballwand.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    private final Main plugin;

    public VanishCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are turned away because the target defaults to the sending player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cSeul un joueur peut utiliser cette commande.");
            return true;
        }

        VanishManager vm = plugin.getVanishManager();

        // Cible : soi-même par défaut, autre joueur si un argument est fourni
        Player target = player;
        if (args.length >= 1) {
            if (!player.hasPermission("fireballwand.vanish.others")) {
                player.sendMessage("§cTu n'as pas la permission de vanisher d'autres joueurs.");
                return true;
            }
            // Only the first argument is used, and it must be the player's exact name.
            target = plugin.getServer().getPlayerExact(args[0]);
            if (target == null) {
                player.sendMessage("§cJoueur introuvable : §f" + args[0]);
                return true;
            }
        }

        // The permission checked is the target's, not the sender's.
        if (!vm.canVanish(target)) {
            player.sendMessage("§c" + (target.equals(player)
                    ? "Tu n'as pas la permission d'utiliser le vanish."
                    : target.getName() + " n'a pas la permission d'utiliser le vanish."));
            return true;
        }

        String who = target.equals(player) ? "Vanish" : "Vanish de §f" + target.getName();

        if (!vm.isVanished(target)) {
            vm.enableVanish(target);
            // The level is the highest one granted by permissions, so holding level.3 and level.5
            // reports 5.
            int lvl = vm.getVanishLevel(target);
            player.sendMessage("§a" + who + " §aactivé. §7(niveau §f" + lvl + "§7)");
            if (!target.equals(player)) {
                target.sendMessage("§aTon vanish a été activé par §f" + player.getName() + "§a.");
            }
        } else {
            vm.disableVanish(target);
            player.sendMessage("§c" + who + " §cdésactivé.");
            if (!target.equals(player)) {
                target.sendMessage("§cTon vanish a été désactivé par §f" + player.getName() + "§c.");
            }
        }

        // Every path returns true, so Bukkit never shows the usage message.
        return true;
    }
}
