/*
 * Exercises the /cd command tree on a test server: the main menu and its buttons, the paged and
 * filtered drop list, edit and tab completion, and the chat prompt for a new drop id. It also
 * covers reload and the debug item and report commands, which post to HTTP services. The paste and
 * webhook tests start small local listeners on a free port, point the config at them, and stop
 * them in finally blocks even when an assertion fails. emptyDrop makes drops without loot cheaply,
 * so the list tests can create many.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.paste.PasteService;
import standin.webhook.WebhookService;

/** Issue 7: /cd and its menus, list, edit, the new-drop chat prompt, reload, debug item, report, tab completion. */
class MainCommandsIT {

    /** A block drop on STONE without loot: the create command, then Next on the empty loot menu. */
    static void emptyDrop(PluginServer s, String id) {
        // Slot 49 on the empty loot menu moves on without adding loot.
        s.run("cmd Steve cd create " + id + " BREAKING STONE", "click Steve 49");
    }

    @Test
    void mainMenuOpensListsSavesClosesAndNeedsItsPermission(@TempDir Path dir) throws Exception {
        // With auto-save at -1, the fortune toggle is expected to stay off disk until the menu's
        // save button is pressed.
        try (PluginServer s = PluginServer.in(dir).config("Auto-Save.interval-minutes", -1).start()) {
            s.run("join Steve op", "join Alex");
            // A non-op player gets the permission refusal instead of the menu.
            assertTrue(s.text("cmd Alex cd").contains("[to Alex] I'm sorry, but you do not have permission"));
            String menu = s.text("cmd Steve cd", "view Steve");
            assertTrue(menu.contains("Welcome! Select an Option Below!")
                    && menu.contains("slot 20: PRISMARINE x1 \"Server Drops\"") && menu.contains("slot 29: ANVIL x1 \"Create New Drop\""), menu);
            assertTrue(s.text("click Steve 20").contains("open \"Server Drops\""));
            assertTrue(s.text("cmd Steve cd", "click Steve 22").contains("open \"Server Loot\""));
            assertTrue(s.text("cmd Steve cd", "click Steve 24").contains("open \"Server Regions\""));
            // Slot 49 closes the main menu, leaving no open inventory.
            assertTrue(s.text("cmd Steve cd", "click Steve 49").contains("no open inventory"));
            // Create New Drop asks for an id in chat, and answering gem opens the create menu.
            assertTrue(s.text("cmd Steve cd", "click Steve 29", "chat Steve gem", "wait 1", "view Steve")
                    .contains("title: \"Creating a new...\""));

            StartupIT.createBlockDrop(s, "saved", "STONE");
            StartupIT.toggleFortune(s, "saved");
            assertFalse(StartupIT.fortuneSaved(s));
            // Slot 53 of the main menu saves, and fortuneSaved then finds the toggle on disk.
            s.run("cmd Steve cd", "click Steve 53", "wait 1");
            assertTrue(StartupIT.fortuneSaved(s));
        }
    }

    @Test
    void dropListPagesFiltersByTypeAndOpensTheDrop(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // Ids are zero-padded to three characters so that none is a substring of another;
            // unpadded, "b3" would also match inside "b36".
            for (int i = 1; i <= 37; i++) emptyDrop(s, "b" + (i < 10 ? "0" : "") + i);
            // One fishing drop lets the type filter be tested.
            s.run("cmd Steve cd create fish FISHING", "click Steve 49");

            String first = s.text("cmd Steve cd list", "view Steve");
            // A page fills slots 9 to 44, which is 36 drops, so b36 ends page one and b37 starts
            // page two, followed by fish.
            assertTrue(first.contains("slot 44: STONE x1 \"b36\"") && first.contains("slot 52: ARROW x1 \"NEXT PAGE\"")
                    && !first.contains("b37"), first);
            String second = s.text("click Steve 52", "view Steve");
            assertTrue(second.contains("slot 9: STONE x1 \"b37\"") && second.contains("slot 10: PUFFERFISH x1 \"fish\""), second);
            // Slot 49 on page two goes back to page one.
            assertTrue(s.text("click Steve 49", "view Steve").contains("slot 9: STONE x1 \"b01\""));

            // Slot 45 cycles the filter through All, Block, Mob and Fishing and back to All; with
            // no mob drops, the mob page has nothing in slot 9.
            String block = s.text("click Steve 45", "view Steve");
            assertTrue(block.contains("Showing: Block Drops") && !block.contains("fish"), block);
            String mob = s.text("click Steve 45", "view Steve");
            assertTrue(mob.contains("Showing: Mob Drops") && !mob.contains("slot 9:"), mob);
            String fishing = s.text("click Steve 45", "view Steve");
            assertTrue(fishing.contains("Showing: Fishing Drops") && fishing.contains("slot 9: PUFFERFISH x1 \"fish\""), fishing);
            assertTrue(s.text("click Steve 45", "view Steve").contains("Showing: All Drops"));

            assertTrue(s.text("click Steve 9").contains("open \"Editing Drop: b01\""));
            // On the first page, slot 49 returns to the main menu.
            assertTrue(s.text("cmd Steve cd list", "click Steve 49").contains("open \"Welcome! Select an Option Below!\""));
        }
    }

    @Test
    void editOpensTheDropRefusesAnUnknownIdAndTabCompletesIds(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex");
            emptyDrop(s, "first");
            emptyDrop(s, "second");
            assertTrue(s.text("cmd Steve cd edit second", "view Steve").contains("title: \"Editing Drop: second\""));
            assertTrue(s.text("cmd Steve cd edit nope").contains("[to Steve] Invalid drop id."));
            String all = s.text("tab Steve cd edit ");
            assertTrue(all.contains("first") && all.contains("second"), all);
            // The completion keeps only the ids that start with the typed s.
            assertEquals("tab: second", s.text("tab Steve cd edit s"));
            // A player without the permission gets no completions.
            assertEquals("tab: ", s.text("tab Alex cd edit "));
        }
    }

    @Test
    void dropIdPromptOpensTheCreateMenuAndCancelOrQuitEndsIt(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            emptyDrop(s, "taken");
            String asked = s.text("cmd Steve cd list", "click Steve 53");
            // The list's slot 53 closes the menu and asks for the id in chat.
            assertTrue(asked.contains("What should the id of the new drop be?") && asked.contains("no open inventory"), asked);
            // Each refused answer keeps the prompt open, so the next chat line is still taken as
            // an id.
            assertTrue(s.text("chat Steve two words", "wait 1").contains("The id must be one word"));
            assertTrue(s.text("chat Steve taken", "wait 1").contains("already exists"));
            assertTrue(s.text("chat Steve fresh", "wait 1", "view Steve").contains("title: \"Creating a new...\""));

            s.run("close Steve", "cmd Steve cd list", "click Steve 53", "chat Steve !cancel", "wait 1");
            // After !cancel, chat goes out normally again.
            assertTrue(s.text("chat Steve hello").contains("[chat] <Steve> hello"));
            // Quitting while being asked also ends the prompt, so after rejoining, chat is normal.
            s.run("cmd Steve cd list", "click Steve 53", "quit Steve", "join Steve");
            assertTrue(s.text("chat Steve back").contains("[chat] <Steve> back"));
        }
    }

    @Test
    void reloadReadsEditsMadeOnDisk(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // Writes the chance default into config.yml on disk while the server runs; the reload
            // is what lets the plugin see it.
            s.config("Loot-Defaults.chance", 40);
            assertTrue(s.text("cmd Steve cd reload").contains("[to Steve] Config successfully reloaded!"));
            // The new default chance reaches loot made after the reload, and the edit stays on disk.
            s.run("cmd Steve cd loot create", "put Steve 10 DIAMOND 1", "click Steve 49");
            // The new loot in slot 9 shows the reloaded default of 40, printed as 40.0.
            assertTrue(s.text("lore Steve 9").contains("Chance: 40.0"));
            // The reload must leave the edited file as it is.
            assertTrue(Files.readString(s.data("config.yml")).contains("chance: 40"));
        }
    }

    @Test
    void debugItemPastesTheHeldItemAndTellsTheLink(@TempDir Path dir) throws Exception {
        // Port 0 lets the listener take any free port, which is read back with port().
        PasteService paste = PasteService.start(0);
        String url = "http://127.0.0.1:" + paste.port() + "/documents";
        try (PluginServer s = PluginServer.in(dir).config("Debug.paste-url", url).start()) {
            s.run("join Steve op");
            // With nothing held, the command tells the player nothing and posts no paste.
            assertFalse(s.text("cmd Steve cd debug item", "wait 2").contains("[to Steve]"));
            assertTrue(paste.received().isEmpty());

            String told = s.text("hold Steve DIAMOND_SWORD 1 sharpness:3", "cmd Steve cd debug item", "wait 2");
            assertTrue(told.contains("[to Steve] Paste created: " + url + "/"), told);
            // The paste key is the text after the URL and its slash, up to the first whitespace;
            // for "Paste created: <url>/abc more" the key is abc.
            String key = told.substring(told.indexOf(url) + url.length() + 1).split("\\s")[0];
            assertTrue(paste.get(key).contains("DIAMOND_SWORD"), paste.get(key));
        } finally {
            paste.stop();
        }
    }

    @Test
    void reportPostsTitleAndDescriptionToTheWebhook(@TempDir Path dir) throws Exception {
        WebhookService hook = WebhookService.start(0);
        try (PluginServer s = PluginServer.in(dir)
                .config("Debug.report-webhook-url", "http://127.0.0.1:" + hook.port() + "/webhook").start()) {
            // The first word after report is the title and the rest is the description; exactly
            // one post is expected.
            s.run("join Steve op", "cmd Steve cd report Broken drops do not fall", "wait 2");
            assertEquals(1, hook.received().size());
            String body = hook.received().get(0);
            assertTrue(body.contains("\"title\":\"Broken\"") && body.contains("\"description\":\"drops do not fall\""), body);
        } finally {
            hook.stop();
        }
    }

    @Test
    void unreachableServicesConsoleAndMissingArgumentsAreRefused(@TempDir Path dir) throws Exception {
        // Nothing listens on port 1.
        try (PluginServer s = PluginServer.in(dir).config("Debug.paste-url", "http://127.0.0.1:1/documents")
                .config("Debug.report-webhook-url", "http://127.0.0.1:1/webhook").start()) {
            s.run("join Steve op", "join Alex");
            assertTrue(s.text("hold Steve DIAMOND", "cmd Steve cd debug item", "wait 2").contains("[to Steve] Could not create the paste."));
            assertTrue(s.text("cmd Steve cd report Broken drops", "wait 2").contains("Could not send report"));
            // A title with no description gets the usage message.
            assertTrue(s.text("cmd Steve cd report onlytitle").contains("Usage: /cd report"));
            assertTrue(s.text("cmd console cd list").contains("Console may not execute this command."));
            // The report's permission is drop.report.
            assertTrue(s.text("cmd Alex cd report a b").contains("do not have permission"));
            // Once granted drop.report, the player passes the permission check and reaches the
            // unreachable webhook.
            assertTrue(s.text("perm Alex drop.report", "cmd Alex cd report a b", "wait 2").contains("Could not send report"));
        }
    }
}
