/*
 * Drives the loot menus through chat, clicks and commands on a test server, then reads the saved
 * JSON files to check what reached disk. createTwoLoot makes the two stand-alone loot entries that
 * most tests start from, and loot returns loot.json as text for substring checks. One test parses
 * that file with SnakeYAML instead, to read single settings. The tests cover creating, listing,
 * deleting and editing loot, the range checks on numeric prompts, and how a drop's loot list
 * changes when loot is added to it or deleted elsewhere.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Issue 8: /cd loot create|list|edit, the loot settings and their prompts, a drop's loot list. */
class LootIT {

    /** Stand-alone loot from the loot create menu: DIAMOND x2 (loot_1) and EMERALD x3 (loot_2). */
    static String createTwoLoot(PluginServer s) {
        // Items put in slots 10 and 11 become loot_1 and loot_2 in that order, which the edit
        // tests rely on when they open loot_1 as DIAMOND and loot_2 as EMERALD.
        return s.text("cmd Steve cd loot create", "put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 3", "click Steve 49", "wait 2");
    }

    static String loot(PluginServer s) throws Exception {
        // Callers run a wait after the change they check before reading this file.
        return Files.readString(s.data("loot.json"));
    }

    @Test
    void lootCreateMakesStandAloneLootAndSavesIt(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // The create menu must open on its item-entry screen before anything is put in.
            assertTrue(s.text("cmd Steve cd loot create", "view Steve").contains("title: \"Insert items below\""));
            s.run("close Steve");
            // Confirming the new loot returns the player to the Server Loot list.
            assertTrue(createTwoLoot(s).contains("open \"Server Loot\""));
            String saved = loot(s);
            assertTrue(saved.contains("\"loot_1\"") && saved.contains("DIAMOND") && saved.contains("\"loot_2\"")
                    && saved.contains("EMERALD"), saved);
        }
    }

    @Test
    void lootListOpensSettingsAndRightClickDeletes(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createTwoLoot(s);
            String list = s.text("cmd Steve cd loot list", "view Steve");
            // loot_1 is listed in slot 9 and loot_2 in slot 10, the first row below the top
            // border.
            assertTrue(list.contains("slot 9: DIAMOND x2") && list.contains("slot 10: EMERALD x3"), list);
            assertTrue(s.text("click Steve 9").contains("open \"Editing: DIAMOND\""));
            // Slot 49 leaves the settings back to the list, then a right click on slot 10 deletes
            // loot_2; the later check on loot.json shows the delete was saved and not only hidden.
            String after = s.text("click Steve 49", "click Steve 10 right", "wait 2", "view Steve");
            assertTrue(after.contains("title: \"Server Loot\"") && !after.contains("EMERALD"), after);
            assertFalse(loot(s).contains("loot_2"));
        }
    }

    @Test
    void lootEditOpensSettingsRefusesUnknownIdAndTabCompletesIds(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createTwoLoot(s);
            assertTrue(s.text("cmd Steve cd loot edit loot_2", "view Steve").contains("title: \"Editing: EMERALD\""));
            // An unknown id gets a chat refusal rather than a menu.
            assertTrue(s.text("cmd Steve cd loot edit nope").contains("[to Steve] Invalid loot id."));
            // The trailing space asks for completions of the third argument.
            String ids = s.text("tab Steve cd loot edit ");
            assertTrue(ids.contains("loot_1") && ids.contains("loot_2"), ids);
        }
    }

    @Test
    void lootSettingsChangeThroughPromptsAndToggles(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createTwoLoot(s);
            s.run("cmd Steve cd loot edit loot_1", "click Steve 20");
            // The chance prompt refuses text that is not a number and stays open for the next
            // answer.
            assertTrue(s.text("chat Steve abc", "wait 1").contains("Invalid number"));
            assertTrue(s.text("chat Steve 12.5", "wait 1", "view Steve").contains("slot 20: PAPER x1 \"Chance: 12.5%\""));

            s.run("click Steve 29", "chat Steve my.perm", "wait 1");
            assertTrue(s.text("view Steve").contains("\"PERMISSION: my.perm\""));
            // A right click on the permission button clears it back to the text null.
            assertTrue(s.text("click Steve 29 right", "view Steve").contains("\"PERMISSION: null\""));
            // Toggles Ignore Breeding, which the save check below expects as false.
            s.run("click Steve 24");

            s.run("click Steve 33");
            // The damage prompt refuses with a different message than the chance prompt.
            assertTrue(s.text("chat Steve xyz", "wait 1").contains("That is not a number"));
            s.run("chat Steve 40", "wait 1");
            // !cancel ends the prompt and reopens the menu unchanged.
            String cancelled = s.text("click Steve 20", "chat Steve !cancel", "wait 1", "view Steve");
            assertTrue(cancelled.contains("title: \"Editing: DIAMOND\"") && cancelled.contains("Chance: 12.5%"), cancelled);
            s.run("wait 2");
            // Only the text before "loot_2" is searched, so the matched settings belong to loot_1;
            // this relies on loot_1 coming before loot_2 in the file.
            String saved = loot(s).split("\"loot_2\"")[0];
            // Settings are stored as strings, and the damage answer 40 is saved as 40.0.
            assertTrue(saved.contains("\"CHANCE\": \"12.5\"") && saved.contains("\"PERMISSION\": \"null\"")
                    && saved.contains("\"IGNORE_BREEDING\": \"false\"") && saved.contains("\"DAMAGE_NEEDED_TO_DROP\": \"40.0\""), saved);
        }
    }

    @Test
    void dropLootListSetsModeAmountChancesDamagersAndAddsLoot(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            // GOLD_INGOT becomes loot_1 before the drop exists, so that it can be added to the
            // drop later.
            s.run("join Steve op", "cmd Steve cd loot create", "put Steve 10 GOLD_INGOT 1", "click Steve 49");
            s.run("cmd Steve cd create z KILLING", "put Steve 22 ZOMBIE_SPAWN_EGG 1", "click Steve 24",
                    "put Steve 10 BONE 1", "click Steve 49");
            // A fresh drop starts in All Loot mode, which hides both Drop Amount and the damagers
            // toggle.
            String menu = s.text("click Steve 20", "view Steve");
            assertTrue(menu.contains("title: \"Loot For Drop: z\"") && menu.contains("slot 9: BONE x1")
                    && menu.contains("\"Drop Mode: All Loot\"") && !menu.contains("Drop Amount")
                    && !menu.contains("Reward all damagers"), menu);

            // Switching the mode reveals Drop Amount in slot 46 with a starting value of 1; the
            // save below records this mode as BAG_DROP_MODE true.
            assertTrue(s.text("click Steve 45", "view Steve").contains("slot 46: PAPER x1 \"Drop Amount: 1\""));
            s.run("click Steve 46");
            assertTrue(s.text("chat Steve lots", "wait 1").contains("That is not a number"));
            assertTrue(s.text("chat Steve 3", "wait 1", "view Steve").contains("\"Drop Amount: 3\""));
            assertTrue(s.text("click Steve 47", "view Steve").contains("\"Ignore Chances: true\""));

            // Existing loot: the click adds loot_1 to the drop.
            assertTrue(s.text("click Steve 53").contains("open \"Add Loot To: z\""));
            // Picking loot_1 in the add menu and confirming puts GOLD_INGOT after the BONE, in
            // slot 10.
            assertTrue(s.text("click Steve 9", "click Steve 49", "view Steve").contains("slot 10: GOLD_INGOT x1"));

            // A damage restriction on the bone brings the "reward all damagers" toggle.
            s.run("click Steve 9", "click Steve 33", "chat Steve 50", "wait 1", "click Steve 49");
            assertTrue(s.text("click Steve 48", "view Steve").contains("\"Reward all damagers: true\""));

            assertTrue(s.text("click Steve 52").contains("open \"What do you want to drop?\""));
            // An item put on a drop-nothing placeholder removes it and never picks it up.
            String placeholder = s.text("click Steve 11", "put Steve 11 DIAMOND 1", "view Steve");
            assertFalse(placeholder.contains("Drop Nothing") || placeholder.contains("DIAMOND"), placeholder);
            String three = s.text("put Steve 10 COAL 4", "click Steve 49", "view Steve");
            assertTrue(three.contains("slot 11: COAL x4"), three);
            s.run("close Steve", "wait 2");
            String saved = Files.readString(s.data("mobdrops.json"));
            // The saved loot list keeps the order BONE, GOLD_INGOT, COAL as z_1, loot_1, z_3.
            assertTrue(saved.contains("\"BAG_DROP_MODE\": \"true\"") && saved.contains("\"DROP_AMOUNT\": \"3\"")
                    && saved.contains("\"IGNORE_CHANCES\": \"true\"") && saved.contains("\"REWARD_ALL_DAMAGERS\": \"true\"")
                    && saved.contains("\"LOOT_LIST\": \"z_1,loot_1,z_3\""), saved);
        }
    }

    @Test
    void outOfRangeAnswersAreRefusedAndDeletedLootLeavesItsDrops(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex");
            // The second player is not op and lacks the permission for loot list.
            assertTrue(s.text("cmd Alex cd loot list").contains("do not have permission"));
            StartupIT.createBlockDrop(s, "b", "STONE");
            s.run("cmd Steve cd loot edit b_1", "click Steve 20");
            // Both 0 and 101 are refused as chances, while 12.5 is accepted in another test.
            assertTrue(s.text("chat Steve 0", "wait 1").contains("Invalid number"));
            assertTrue(s.text("chat Steve 101", "wait 1").contains("Invalid number"));
            s.run("chat Steve !cancel", "wait 1", "click Steve 33");
            // The damage share refuses 150; 40 and 50 are accepted in other tests.
            assertTrue(s.text("chat Steve 150", "wait 1").contains("Invalid number"));
            s.run("chat Steve !cancel", "wait 1", "cmd Steve cd edit b", "click Steve 20", "click Steve 45", "click Steve 46");
            // Drop Amount takes only whole numbers, so 2.5 is refused.
            assertTrue(s.text("chat Steve 2.5", "wait 1").contains("Whole number"));
            s.run("chat Steve !cancel", "wait 1");
            // For the block drop's loot, Ignore Breeding and Damage Loot Restriction are not available and do nothing.
            s.run("click Steve 9", "click Steve 24", "click Steve 33", "chat Steve 40", "wait 1", "close Steve", "wait 2");
            // loot.json is parsed with a YAML reader, which also reads this JSON, to fetch the
            // settings map of b_1.
            Map<?, ?> blockLoot = (Map<?, ?>) new Yaml().<Map<String, Map<String, Object>>>load(loot(s)).get("b_1").get("settings");
            // Clicking Ignore Breeding and answering 40 to the damage prompt left both unchanged
            // for block loot, at true and -1.0.
            assertEquals(List.of("true", "-1.0"), List.of(blockLoot.get("IGNORE_BREEDING"), blockLoot.get("DAMAGE_NEEDED_TO_DROP")));

            // Deleting b_1 from the loot list takes it off the drop that lists it.
            s.run("cmd Steve cd loot list", "click Steve 9 right", "wait 2");
            String drop = s.text("cmd Steve cd edit b", "click Steve 20", "view Steve");
            assertTrue(drop.contains("slot 9: EMERALD x1") && !drop.contains("DIAMOND"), drop);
            s.run("close Steve", "wait 2");
            // After the delete, the drop's saved list holds only b_2.
            assertTrue(Files.readString(s.data("blockdrops.json")).contains("\"LOOT_LIST\": \"b_2\""));
        }
    }
}
