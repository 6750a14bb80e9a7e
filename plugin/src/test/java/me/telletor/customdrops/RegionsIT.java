/*
 * Tests the region tools on a live server: the wand and corner selections, the region commands,
 * the edit menu, saving to regions.json, and how a region limits a drop's loot. select hands a
 * player the wand and sets Pos1 with a left interact and Pos2 with a right one. A following
 * "create" turns that selection into a region. twoRegions and dropInFirst build the usual setup of
 * two regions and a STONE drop limited to "first". saved parses regions.json, and displays counts
 * display entities in an "entities" listing.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Issue 10: the region wand, selections, /cd region create|list|edit|delete|teleport|outline, drops in a region. */
class RegionsIT {

    static void select(PluginServer s, String player, String corner1, String corner2) {
        // The wand is given first because the corners are set by interacting with it. The left
        // click sets Pos1 and the right click sets Pos2, and those messages are the ones checked
        // elsewhere.
        s.run("cmd " + player + " cd region wand", "interact " + player + " left " + corner1, "interact " + player + " right " + corner2);
    }

    /** Steve's "first" (0 60 0 to 4 62 4, default display) and Alex's "second" (10 60 10 to 12 61 12, GOLD_BLOCK). */
    static void twoRegions(PluginServer s) {
        // Both players are ops so each can run the region commands on his own selection.
        s.run("join Steve op", "join Alex op");
        select(s, "Steve", "0 60 0", "4 62 4");
        // The name "First" is stored as the id "first", and later lookups use the lowercase id.
        s.run("cmd Steve cd region create First");
        select(s, "Alex", "10 60 10", "12 61 12");
        s.run("cmd Alex cd region create second GOLD_BLOCK");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> saved(PluginServer s) throws Exception {
        // The YAML parser reads the JSON file as a map from region id to its fields, such as
        // "display", "cornertwo", "permission" and "ignoreBlacklist".
        return new Yaml().load(Files.readString(s.data("regions.json")));
    }

    static long displays(String out) {
        // Matching "_DISPLAY at" counts every display entity line, whatever its kind.
        return out.lines().filter(l -> l.contains("_DISPLAY at")).count();
    }

    /** A STONE drop with DIAMOND x2 loot whose only region is "first", set through the drop's region menus. */
    static void dropInFirst(PluginServer s) {
        // This creates a BREAKING drop for STONE with two DIAMOND in slot 10 and saves it with
        // slot 49. Slot 24 then opens the drop's region menu, and the clicks there leave "first"
        // as the only REGION_LIST entry. The two-tick wait lets the file be written before tests
        // read it.
        s.run("cmd Steve cd create sd BREAKING STONE", "put Steve 10 DIAMOND 2", "click Steve 49",
                "click Steve 24", "click Steve 9 right", "click Steve 9", "click Steve 10", "close Steve", "wait 2");
    }

    @Test
    void wandGoesToTheInventoryOrFallsAtTheFeetWhenFull(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            // 2304 DIRT is 36 stacks of 64, enough to fill all 36 main inventory slots, so Alex
            // has no room for the wand.
            s.run("join Steve op", "join Alex op", "give Alex DIRT 2304");
            // Steve's inventory is empty, so the wand lands in slot 0.
            assertTrue(s.text("cmd Steve cd region wand", "inv Steve").contains("slot 0: MUSIC_DISC_CHIRP x1 \"Region Selector\""));
            String full = s.text("cmd Alex cd region wand", "items");
            assertTrue(full.contains("wand was dropped at your feet") && full.contains("MUSIC_DISC_CHIRP x1 \"Region Selector\""), full);
        }
    }

    @Test
    void wandClicksSetCornersOfEachPlayersOwnOutlinedSelection(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex op", "cmd Steve cd region wand", "cmd Alex cd region wand");
            String pos1 = s.text("interact Steve left 0 60 0");
            // The left click reports Pos1 and the interact event is reported as cancelled, so it
            // does not act on the block.
            assertTrue(pos1.contains("Pos1 set. (0.0, 60.0, 0.0)") && pos1.contains(": cancelled"), pos1);
            // A single corner does not yet produce an outline.
            assertEquals(0, displays(s.text("entities")));
            assertTrue(s.text("interact Steve right 4 62 4").contains("Pos2 set. (4.0, 62.0, 4.0)"));
            s.run("interact Alex left 10 60 10", "interact Alex right 12 61 12");
            // 12 edges, a label and the display block per selection
            assertEquals(28, displays(s.text("entities")));
            String list = s.text("cmd Steve cd region list", "view Steve");
            // Each unsaved selection appears in the list under the player's name followed by
            // "Selection".
            assertTrue(list.contains("\"SteveSelection\"") && list.contains("\"AlexSelection\""), list);
            // Selections saved at stop load as regions; one deleted stays deleted after the next restart.
            s.restart();
            s.run("join Steve op");
            // The id typed in lowercase matches "SteveSelection", so ids are compared without
            // case.
            assertTrue(s.text("cmd Steve cd region delete steveselection").contains("has been deleted"));
            s.restart();
            s.run("join Steve op");
            // Tab completion lists only the ids left after the deletion, in lowercase.
            assertEquals("tab: alexselection", s.text("tab Steve cd region delete "));
        }
    }

    @Test
    void createSavesBothRegionsAndTheyLoadAfterRestart(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex op");
            select(s, "Steve", "0 60 0", "4 62 4");
            // With no material given, the region takes the default display material, BEACON.
            assertTrue(s.text("cmd Steve cd region create First").contains("Region created with id (first) and default display material (BEACON)"));
            select(s, "Alex", "10 60 10", "12 61 12");
            assertTrue(s.text("cmd Alex cd region create second GOLD_BLOCK").contains("Region created with id (second) and material (GOLD_BLOCK)"));
            // Both selections showed outlines before, so zero displays means creating a region
            // removes its selection's outline.
            assertEquals(0, displays(s.text("entities")));
            Map<String, Map<String, Object>> saved = saved(s);
            assertEquals("BEACON", saved.get("first").get("display"));
            assertEquals("GOLD_BLOCK", saved.get("second").get("display"));
            // Corners are saved as numbers with decimals, so corner 12 61 12 stores x as 12.0.
            assertEquals(12.0, ((Map<?, ?>) saved.get("second").get("cornertwo")).get("x"));
            s.restart();
            s.run("join Steve op");
            String list = s.text("cmd Steve cd region list", "view Steve");
            // The list shows each region as its display material with the id as the item name, and
            // this survives a restart.
            assertTrue(list.contains("BEACON x1 \"first\"") && list.contains("GOLD_BLOCK x1 \"second\""), list);
        }
    }

    @Test
    void listClickOpensSettingsAndRightClickDeletes(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            // "second" sits in slot 10, so "first" takes slot 9, which the next left click opens.
            assertTrue(s.text("cmd Steve cd region list", "view Steve").contains("slot 10: GOLD_BLOCK x1 \"second\""));
            assertTrue(s.text("click Steve 9").contains("open \"Region (first)\""));
            // Right-clicking slot 10 deletes "second", and the list is read again after the
            // deletion.
            String after = s.text("close Steve", "cmd Steve cd region list", "click Steve 10 right", "view Steve");
            assertTrue(after.contains("\"first\"") && !after.contains("\"second\""), after);
            assertEquals(List.of("first"), List.copyOf(saved(s).keySet()));
        }
    }

    @Test
    void editSetsPermissionDisplayAndIgnoreBlacklistAndSaves(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            // Slot 20 asks for a permission in chat, and the wait lets the answer apply. The held
            // DIAMOND_BLOCK is taken as the display on slot 22, and slot 24 toggles ignoring the
            // world blacklist.
            s.run("cmd Steve cd region edit first", "click Steve 20", "chat Steve vip.perm", "wait 1",
                    "hold Steve DIAMOND_BLOCK", "click Steve 22", "click Steve 24");
            String view = s.text("view Steve");
            assertTrue(view.contains("Permission: vip.perm") && view.contains("DIAMOND_BLOCK x1 \"Display: DIAMOND_BLOCK\"")
                    && view.contains("Ignore World Blacklist: On"), view);
            Map<String, Object> first = saved(s).get("first");
            // The toggle is saved as a JSON boolean, not a string.
            assertEquals(List.of("vip.perm", "DIAMOND_BLOCK", true),
                    List.of(first.get("permission"), first.get("display"), first.get("ignoreBlacklist")));
        }
    }

    @Test
    void deleteRemovesTheRegionFromDropsAndFileAndTabListsIds(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            dropInFirst(s);
            // Tab completion lists the ids in order, separated by spaces.
            assertEquals("tab: first second", s.text("tab Steve cd region delete "));
            assertTrue(Files.readString(s.data("blockdrops.json")).contains("\"REGION_LIST\": \"first\""));
            // "FIRST" matches the id "first", and the reply echoes the name as typed.
            assertTrue(s.text("cmd Steve cd region delete FIRST", "wait 2").contains("Region (FIRST) has been deleted."));
            // Deleting the region also empties the drop's REGION_LIST.
            assertTrue(Files.readString(s.data("blockdrops.json")).contains("\"REGION_LIST\": \"\""));
            assertEquals(List.of("second"), List.copyOf(saved(s).keySet()));
            assertEquals("tab: second", s.text("tab Steve cd region delete "));
        }
    }

    @Test
    void teleportGoesToTheCentreAndOutlineToggles(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            // The centre of "first" (0 60 0 to 4 62 4) is 2 61 2. CAVE_AIR there does not count as
            // an obstruction, so Steve lands at 2.0 61.0 2.0 and stays in survival.
            String cave = s.text("setblock 2 61 2 CAVE_AIR", "cmd Steve cd region teleport first", "entities");
            assertTrue(cave.contains("PLAYER Steve at 2.0 61.0 2.0") && !cave.contains("obstructed"), cave);
            assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Steve").getGameMode());
            String blocked = s.text("setblock 11 60 11 STONE", "cmd Steve cd region teleport second", "entities");
            // The centre of "second" is x = (10+12)/2 = 11 and y = (60+61)/2 = 60.5. STONE at 11
            // 60 11 blocks it, so Steve is still sent to the centre but switched to spectator.
            assertTrue(blocked.contains("obstructed") && blocked.contains("PLAYER Steve at 11.0 60.5 11.0"), blocked);
            assertEquals(GameMode.SPECTATOR, Bukkit.getPlayer("Steve").getGameMode());
            String on = s.text("cmd Steve cd region outline second", "entities");
            // The outline counts 12 edges, a label and the GOLD_BLOCK display at the centre, 14
            // entities in all.
            assertTrue(on.contains("BLOCK_DISPLAY at 11.0 60.5 11.0 GOLD_BLOCK") && displays(on) == 14, on);
            // Running the same outline command again removes all of them.
            assertEquals(0, displays(s.text("cmd Steve cd region outline second", "entities")));
        }
    }

    @Test
    void dropInARegionGivesLootOnlyInsideUntilGlobalIsAdded(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            dropInFirst(s);
            // The top layer (y 62) counts as inside, though the loot appears above it.
            s.run("setblock 1 62 1 STONE", "setblock 11 60 11 STONE", "setblock 20 60 20 STONE");
            // A break at y 62, the top layer of "first", gives the drop's loot.
            String inside = s.text("break Steve 1 62 1", "items");
            assertTrue(inside.contains("DIAMOND x2"), inside);
            // 11 60 11 lies in "second" and 20 60 20 in no region, so neither matches a drop
            // limited to "first". The earlier items are cleared first.
            String outside = s.text("clearitems", "break Steve 11 60 11", "break Steve 20 60 20", "items");
            // Outside its region the drop leaves the vanilla drop alone.
            assertFalse(outside.contains("DIAMOND") || outside.contains("drop items off"), outside);
            // A cow drop limited to "first": a cow standing in its highest block (x and z 4.5) is inside, one at x 5.5 not.
            s.run("cmd Steve cd create cows KILLING", "put Steve 22 COW_SPAWN_EGG 1", "click Steve 24", "put Steve 10 DIAMOND 2",
                    "click Steve 49", "click Steve 24", "click Steve 9 right", "click Steve 9", "click Steve 10", "close Steve");
            // The cow's id from MobDropsIT.spawn is passed to kill with Steve as the killer. The
            // items are read and then cleared, so the next check starts empty.
            assertTrue(s.text("kill " + MobDropsIT.spawn(s, "COW 4.5 62 4.5") + " Steve", "items", "clearitems").contains("DIAMOND x2"));
            assertFalse(s.text("kill " + MobDropsIT.spawn(s, "COW 5.5 62 4.5") + " Steve", "items").contains("DIAMOND"));
            // the drop's region menu, "ADD REGIONS", then the GLOBAL button
            s.run("cmd Steve cd edit sd", "click Steve 24", "click Steve 53", "click Steve 9", "close Steve", "setblock 20 60 20 STONE");
            // Once GLOBAL is added, a block in no region gives the loot.
            assertTrue(s.text("break Steve 20 60 20", "items").contains("DIAMOND x2"));
        }
    }

    @Test
    void refusalsForNoSelectionTakenOrUnknownIdAndMissingPermissions(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            // twoRegions already turned Steve's selection into "first", so he has none left.
            assertTrue(s.text("cmd Steve cd region create third").contains("You need to create a region selection first!"));
            // The name check ignores case, so "FIRST" clashes with "first".
            assertTrue(s.text("cmd Steve cd region create FIRST").contains("A region with that name already exists!"));
            for (String sub : List.of("edit", "delete", "teleport", "outline")) {
                // Each of the four subcommands replies to Steve alone when the id is unknown.
                assertTrue(s.text("cmd Steve cd region " + sub + " nope").contains("[to Steve] Invalid region name."), sub);
            }
            s.run("perm Alex drops.region.create false");
            select(s, "Alex", "0 70 0", "1 71 1");
            // Alex has a selection but lacks drops.region.create, and the check in saved confirms
            // nothing was written.
            assertTrue(s.text("cmd Alex cd region create third").contains("do not have permission"));
            assertFalse(saved(s).containsKey("third"));
            // An invalid default display material refuses the create and keeps the selection for the next try.
            s.config("Region-Defaults.display-material", "NO_SUCH_BLOCK").run("cmd Steve cd reload");
            select(s, "Steve", "0 80 0", "1 81 1");
            assertTrue(s.text("cmd Steve cd region create fourth").contains("Invalid material defined in config"));
            s.config("Region-Defaults.display-material", "BEACON").run("cmd Steve cd reload");
            // The selection made before the refused create is used here without selecting again.
            assertTrue(s.text("cmd Steve cd region create fourth").contains("Region created with id (fourth)"));
        }
    }

    @Test
    void aRegionPermissionKeepsItsDropFromPlayersWithoutIt(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoRegions(s);
            dropInFirst(s);
            // "vip.perm" on "first" is denied to Alex, while Steve, as op, has it. Both blocks are
            // inside "first" and hold no other drop.
            s.run("cmd Steve cd region edit first", "click Steve 20", "chat Steve vip.perm", "wait 1", "close Steve",
                    "perm Alex vip.perm false", "setblock 1 61 1 STONE", "setblock 2 61 2 STONE");
            assertFalse(s.text("break Alex 1 61 1", "items").contains("DIAMOND"));
            assertTrue(s.text("break Steve 2 61 2", "items").contains("DIAMOND x2"));
        }
    }
}
