/*
 * Integration tests for fishing drops, using the same PluginServer text steps as the block drop
 * tests. Drops are made through the command or the creation menu, stored in fishingdrops.json, and
 * checked by fishing with a given catch and reading the listed items, the inventory and the file.
 * createFishingDrop is the shared setup; it returns the text of its steps, so a test can also
 * check which menu opened.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 6: fishing drops made by command and menu, fished up, and their settings screen. */
class FishingDropsIT {

    /** Makes a fishing drop with two loot items (3 gold ingots, a name tag) through the command and loot menu. */
    static String createFishingDrop(PluginServer s, String id) {
        // A FISHING drop names no block; its two loot items get the ids id_1 and id_2.
        return s.text("cmd Steve cd create " + id + " FISHING", "put Steve 10 GOLD_INGOT 3", "put Steve 11 NAME_TAG 1",
                "click Steve 49", "close Steve", "wait 2");
    }

    @Test
    void createFromCommandAndMenuSavesBothAndRestartLoadsThem(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            assertTrue(createFishingDrop(s, "fish").contains("open \"Editing Drop: fish\""));
            // Slot 24 of the creation menu leads to the same loot screen, this time for a fishing
            // drop.
            String menu = s.text("cmd Steve cd create fish2", "click Steve 24", "put Steve 10 PRISMARINE_SHARD 2",
                    "put Steve 11 SPONGE 1", "click Steve 49", "close Steve", "wait 2");
            assertTrue(menu.contains("open \"Editing Drop: fish2\""), menu);
            String file = Files.readString(s.data("fishingdrops.json"));
            assertTrue(file.contains("fish_1,fish_2") && file.contains("fish2_1,fish2_2"), file);

            s.restart();
            s.run("join Steve op");
            // One catch after the restart gives the loot of both drops, so both were loaded from
            // the file.
            String caught = s.text("fish Steve COD", "items");
            for (String loot : new String[] {"GOLD_INGOT x3", "NAME_TAG x1", "PRISMARINE_SHARD x2", "SPONGE x1"}) {
                assertTrue(caught.contains(loot), caught);
            }
        }
    }

    @Test
    void fishingRemovesTheCatchAndDropsTheLootAtTheHook(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createFishingDrop(s, "fish");
            String caught = s.text("fish Steve COD", "items", "inv Steve");
            // The vanilla catch still gives its 3 experience.
            assertTrue(caught.contains("fished COD x1 (CAUGHT_FISH); exp 3"), caught);
            // The loot lands where the hook is, not at the player.
            assertTrue(caught.contains("at 1.0 63.5 3.0 GOLD_INGOT x3") && caught.contains("at 1.0 63.5 3.0 NAME_TAG x1"), caught);
            // The fish is neither picked up nor put in the first inventory slot, so loot replaces
            // the catch.
            assertFalse(caught.contains("picked up COD") || caught.contains("slot 0: COD"), caught);
        }
    }

    @Test
    void settingsScreenTogglesAreSavedAndApplied(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createFishingDrop(s, "fish");
            String screen = s.text("cmd Steve cd edit fish", "click Steve 22", "click Steve 19", "click Steve 22",
                    "click Steve 28", "chat Steve 9", "wait 1", "view Steve", "close Steve", "wait 2");
            // Slots 19 and 22 show up on the screen as vanilla drops and auto inventory turned on;
            // slot 28 with the chat answer 9 sets the experience.
            assertTrue(screen.contains("open \"Drop Settings: fish\"") && screen.contains("\"VANILLA DROPS: true\"")
                    && screen.contains("\"Auto Inventory: true\""), screen);
            String file = Files.readString(s.data("fishingdrops.json"));
            // The settings are saved as JSON strings, "true" and "9", not as booleans or numbers.
            assertTrue(file.contains("\"VANILLA_DROP\": \"true\"") && file.contains("\"AUTO_INVENTORY\": \"true\"")
                    && file.contains("\"XP\": \"9\""), file);

            String caught = s.text("fish Steve COD", "items", "inv Steve");
            // With auto inventory on, nothing is dropped in the world; the loot and the vanilla
            // COD, now kept, are in the inventory, and the experience is 9.
            assertTrue(caught.contains("exp 9") && caught.contains("no dropped items") && caught.contains("GOLD_INGOT x3")
                    && caught.contains("NAME_TAG x1") && caught.contains("COD x1"), caught);
        }
    }

    @Test
    void entityCatchAndMissingPermissionGiveOnlyTheVanillaCatch(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex");
            createFishingDrop(s, "fish");
            String entity = s.text("fish Steve entity:ZOMBIE", "items");
            // A caught entity gives no loot.
            assertTrue(entity.contains("(CAUGHT_ENTITY)") && !entity.contains("GOLD_INGOT"), entity);

            s.run("cmd Steve cd edit fish", "click Steve 22", "click Steve 29", "chat Steve cd.fish", "wait 1", "close Steve");
            String denied = s.text("fish Alex COD", "items");
            // Without cd.fish the second player gets only the vanilla catch.
            assertTrue(denied.contains("Alex picked up COD x1") && !denied.contains("GOLD_INGOT"), denied);
            s.run("perm Alex cd.fish true");
            assertTrue(s.text("fish Alex COD", "items").contains("GOLD_INGOT x3"));
        }
    }
}
