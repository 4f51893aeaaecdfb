/*
 * Runs the vanish plug-in end to end on the stub server: most tests type console lines (join with
 * permissions, quit, sees, commands) into Server.main and check that given messages appear in
 * order, while the last test calls the manager directly.
 */
package fr.obtavio.Vanish;

import static org.junit.jupiter.api.Assertions.*;

import fr.obtavio.fireballwand.Main;

import java.io.*;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VanishTest {

    /** Tape ces lignes dans la console ; ces messages doivent suivre, dans l'ordre. */
    static String console(String input, String... expected) throws Exception {
        var out = new ByteArrayOutputStream();
        var stdout = System.out;
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(out, true));
        try {
            Server.main(new String[0]);
        } finally {
            // Restored even if main throws, so later tests print to the real console.
            System.setOut(stdout);
        }
        // Each search starts at the previous match's start, so the expected strings must appear in
        // the listed order.
        int from = 0;
        for (String line : expected) {
            from = out.toString().indexOf(line, from);
            assertTrue(from >= 0, line + " absent de :\n" + out);
        }
        return out.toString();
    }

    @Test
    void vanishSoiMeme() throws Exception {
        // Alice's level 3 hides her from Bob's level 2; toggling again shows her.
        console("""
                join Alice fireballwand.vanish.level.3
                join Bob fireballwand.vanish.level.2
                Alice /vanish
                sees Bob
                Alice /vanish
                sees Bob
                """, "[Alice] §aVanish §aactivé. §7(niveau §f3", "Bob sees [Bob]", "[Alice] §cVanish §cdésactivé.",
                "Bob sees [Alice, Bob]");
    }

    @Test
    void vanishDUnAutre() throws Exception {
        // Both the actor and the target get a message on each toggle.
        console("""
                join Alice fireballwand.vanish.others
                join Bob fireballwand.vanish
                Alice /vanish Bob
                Alice /vanish Bob
                """, "[Alice] §aVanish de §fBob §aactivé.", "[Bob] §aTon vanish a été activé par §fAlice",
                "[Alice] §cVanish de §fBob §cdésactivé.", "[Bob] §cTon vanish a été désactivé par §fAlice");
    }

    @Test
    void refus() throws Exception {
        // One refusal per line: the console is no player, Alice has no vanish permission, Bob
        // lacks .others, Bo is no online name, and target Alice lacks any vanish permission.
        console("""
                join Alice
                join Bob fireballwand.vanish
                join Dan fireballwand.vanish.others
                console /vanish
                Alice /vanish
                Bob /vanish Alice
                Dan /vanish Bo
                Dan /vanish Alice
                """, "[console] §cSeul un joueur", "[Alice] §cTu n'as pas la permission d'utiliser",
                "[Bob] §cTu n'as pas la permission de vanisher", "[Dan] §cJoueur introuvable : §fBo",
                "[Dan] §cAlice n'a pas la permission");
    }

    @Test
    void joueurQuiRejoint() throws Exception {
        // Later joiners are filtered too: Bob at level 2 misses Alice, while Carol at level 3 sees
        // her.
        console("""
                join Alice fireballwand.vanish.level.3
                Alice /vanish
                join Bob fireballwand.vanish.level.2
                join Carol fireballwand.vanish.level.3
                sees Bob
                sees Carol
                """, "Bob sees [Bob, Carol]", "Carol sees [Alice, Bob, Carol]");
    }

    @Test
    void joueurVanishQuiQuitte() throws Exception {
        // Vanished Alice quits with no quit message and rejoins visible, listed after Bob because
        // her entry was re-added last.
        assertFalse(console("""
                join Alice fireballwand.vanish
                join Bob
                Alice /vanish
                quit Alice
                join Alice
                sees Bob
                quit Bob
                """, "Bob sees [Bob, Alice]", "Bob left the game").contains("Alice left"));
    }

    @Test
    void niveaux() throws Exception {
        // Alice reports the higher of her two levels, 5; Bob's lone level 11 is refused; Eve at
        // level 1 sees Carol but not Alice, and Dan sees neither.
        console("""
                join Alice fireballwand.vanish.level.2 fireballwand.vanish.level.5
                join Bob fireballwand.vanish.level.11
                join Carol fireballwand.vanish
                join Dan
                join Eve fireballwand.vanish.level.1
                Alice /vanish
                Bob /vanish
                Carol /vanish
                sees Dan
                sees Eve
                """, "(niveau §f5", "[Bob] §cTu n'as pas la permission", "Dan sees [Bob, Dan, Eve]",
                "Eve sees [Bob, Carol, Dan, Eve]");
    }

    @Test
    void appelsDuManager() throws Exception {
        Server server = new Server();
        Main plugin = (Main) server.enable();
        VanishManager vm = plugin.getVanishManager();
        Player alice = server.join("Alice", "fireballwand.vanish");
        server.join("Bob");
        server.dispatchCommand(alice, "vanish");
        // With Alice vanished, 1 of the 2 players counts as visible.
        assertEquals(1, vm.getVisiblePlayerCount());
        assertEquals(Set.of(alice.getUniqueId()), vm.getVanishedUUIDs());
        server.dispatchCommand(alice, "vanish");
        assertEquals(2, vm.getVisiblePlayerCount());
        server.dispatchCommand(alice, "vanish");
        // The third toggle leaves Alice vanished, so this checks that onDisable empties the set.
        plugin.onDisable();
        assertEquals(Set.of(), vm.getVanishedUUIDs());
    }
}
