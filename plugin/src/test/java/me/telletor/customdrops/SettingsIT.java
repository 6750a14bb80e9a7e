/*
 * Tests each control on the block, mob and fishing settings screens by changing it and then
 * watching the next break, kill or catch. PER_CLASS keeps one test instance, so the server field
 * is set by the first @BeforeEach and reused until a test closes it and sets the field to null.
 * The server starts with the blockhardness plugin and a config value written before start, and
 * Alex joins without op. settings, breakBlock, mobDrop and kill wrap the menu and world steps, and
 * slotOf finds a labelled button's slot in a menu view.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 9: the block, mob and fishing settings screens, and each rule their buttons change, seen in the next
 * break, kill or catch. One server (restarted after the test that needs another); every test uses its own
 * block material or mob type.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SettingsIT {

    @TempDir
    static Path dir;
    PluginServer s;

    @BeforeEach
    void start() throws Exception {
        // Every test after the first skips the start, unless the previous test closed the server.
        if (s != null) return;
        s = PluginServer.in(dir, "blockhardness").config("Auto-Save.interval-minutes", 0).start();
        // Alex is not op, so permission checks apply to him.
        s.run("join Steve op", "join Alex");
    }

    @AfterAll
    void stop() {
        if (s != null) s.close();
    }

    /** Drop edit menu → Settings, the given console lines, then close. */
    String settings(String id, String... lines) {
        // Slot 22 of the edit menu opens Settings. Only the output of the given lines is returned,
        // and the close and two-tick wait run after them.
        s.run("cmd Steve cd edit " + id, "click Steve 22");
        String out = s.text(lines);
        s.run("close Steve", "wait 2");
        return out;
    }

    String breakBlock(String player, String material, String... tool) {
        // The tool line may carry an amount and enchantments, for example "DIAMOND_PICKAXE 1
        // fortune:3". The block is always set at 0 64 3, replacing whatever was there.
        s.run("hold " + player + " " + (tool.length > 0 ? tool[0] : "DIAMOND_PICKAXE"), "setblock 0 64 3 " + material);
        // Clearing the items after listing them lets the next break start from an empty ground
        // list.
        return s.text("break " + player + " 0 64 3", "items", "clearitems");
    }

    void mobDrop(String id, String egg) {
        // The spawn egg in slot 22 picks the mob type. The loot is two DIAMOND in slot 10 and one
        // EMERALD in slot 11, saved with slot 49.
        s.run("cmd Steve cd create " + id + " KILLING", "put Steve 22 " + egg + " 1", "click Steve 24",
                "put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 1", "click Steve 49", "close Steve", "wait 2");
    }

    String kill(String type, String reason, String killer) {
        // trim drops the trailing space when reason is empty, so "spawn ZOMBIE 0 64 3 " becomes
        // "spawn ZOMBIE 0 64 3". An empty killer likewise gives a kill with no player.
        Matcher m = Pattern.compile("spawned #(\\d+)").matcher(s.text(("spawn " + type + " 0 64 3 " + reason).trim()));
        // The test fails here if the spawn printed no "spawned #id".
        assertTrue(m.find());
        return s.text(("kill " + m.group(1) + " " + killer).trim(), "items", "clearitems");
    }

    static int slotOf(String view, String name) {
        // The regex matches a view line such as 'slot 12: RED_DYE x1 "SPAWNER"' and takes the slot
        // number.
        Matcher m = Pattern.compile("slot (\\d+): \\w+ x\\d+ \"" + name + "\"").matcher(view);
        assertTrue(m.find(), view);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void blockScreenShowsEveryButtonAndSavesAToggle() throws Exception {
        StartupIT.createBlockDrop(s, "screen", "ANDESITE");
        // The screen is viewed before and after clicking slot 24, so both views are in one string.
        // Slot 49 returns to the edit menu.
        String view = settings("screen", "view Steve", "click Steve 24", "view Steve", "click Steve 49");
        for (String label : new String[]{"Drop Settings: screen", "VANILLA DROPS: false", "EXP: Vanilla", "WORLD BLACKLIST:",
                "PERMISSION: null", "Auto Inventory: false", "Particle: None", "FORTUNE: false", "SILKTOUCH: false",
                "MINE SPEED: -1.0", "PLACED DROPS: true", "open \"Editing Drop: screen\""}) {
            assertTrue(view.contains(label), label + "\n" + view);
        }
        // After the toggle, PLACED_DROPS is saved as the string "true".
        assertTrue(Files.readString(s.data("blockdrops.json")).contains("\"PLACED_DROPS\": \"true\""));
    }

    @Test
    void mobScreenShowsItsButtonsAndSavesTheLootingToggle() throws Exception {
        mobDrop("mobscreen", "PIG_SPAWN_EGG");
        // Slot 23 toggles looting, which is why the view shows "LOOTING: true".
        String view = settings("mobscreen", "click Steve 23", "view Steve");
        for (String label : new String[]{"Drop Settings: mobscreen", "VANILLA DROPS: false", "EXP: Vanilla", "WORLD BLACKLIST:",
                "PERMISSION: null", "LOOTING: true", "Natural Death Drops: false", "Auto Inventory: false", "SPAWN REASON BLACKLIST:",
                "Particle: None"}) {
            assertTrue(view.contains(label), label + "\n" + view);
        }
        assertTrue(Files.readString(s.data("mobdrops.json")).contains("\"LOOTING\": \"true\""));
    }

    @Test
    void fishingScreenVanillaToggleKeepsTheCaughtFish() {
        s.run("cmd Steve cd create fishy FISHING", "put Steve 10 DIAMOND 2", "click Steve 49", "close Steve", "wait 2");
        // Without vanilla drops, the caught COD is not picked up.
        assertFalse(s.text("fish Steve COD", "clearitems").contains("picked up COD"));
        String view = settings("fishy", "click Steve 19", "view Steve");
        // Slot 19 toggles vanilla drops, and the fishing screen has no mine speed button.
        assertTrue(view.contains("Drop Settings: fishy") && view.contains("VANILLA DROPS: true") && !view.contains("MINE SPEED"), view);
        String caught = s.text("fish Steve COD", "items", "clearitems");
        assertTrue(caught.contains("picked up COD") && caught.contains("DIAMOND x2"), caught);
    }

    @Test
    void vanillaDropsKeepsTheVanillaItem() {
        StartupIT.createBlockDrop(s, "vanilla", "STONE");
        // STONE normally gives COBBLESTONE, which the custom drop replaces until vanilla drops are
        // turned on.
        assertFalse(breakBlock("Steve", "STONE").contains("COBBLESTONE"));
        settings("vanilla", "click Steve 19");
        String broke = breakBlock("Steve", "STONE");
        assertTrue(broke.contains("COBBLESTONE x1") && broke.contains("DIAMOND x2"), broke);
    }

    @Test
    void expPromptRefusesANonNumberAndSetsTheXp() {
        StartupIT.createBlockDrop(s, "exp", "COAL_ORE");
        // "lots" is refused and the prompt then takes "7".
        String out = settings("exp", "click Steve 28", "chat Steve lots", "chat Steve 7", "wait 1", "view Steve");
        assertTrue(out.contains("That is not a number") && out.contains("EXP: 7"), out);
        assertTrue(breakBlock("Steve", "COAL_ORE").contains("exp 7"));
    }

    @Test
    void worldBlacklistStopsTheDropUntilTheNameIsTypedAgain() {
        StartupIT.createBlockDrop(s, "worlds", "SAND");
        // Typing "world" after a left click adds it to the blacklist. Typing it again after a
        // right click removes it.
        settings("worlds", "click Steve 20", "chat Steve world", "wait 1");
        assertFalse(breakBlock("Steve", "SAND").contains("DIAMOND"));
        settings("worlds", "click Steve 20 right", "chat Steve world", "wait 1");
        assertTrue(breakBlock("Steve", "SAND").contains("DIAMOND x2"));
    }

    @Test
    void permissionIsNeededUntilRightClickClearsIt() {
        StartupIT.createBlockDrop(s, "perm", "GRAVEL");
        settings("perm", "click Steve 29", "chat Steve cd.vip", "wait 1");
        assertFalse(breakBlock("Alex", "GRAVEL").contains("DIAMOND"));
        // Right-clicking slot 29 clears the permission, so the screen shows "PERMISSION: empty".
        assertTrue(settings("perm", "click Steve 29 right", "view Steve").contains("PERMISSION: empty"));
        assertTrue(breakBlock("Alex", "GRAVEL").contains("DIAMOND x2"));
    }

    @Test
    void autoInventoryPutsTheLootInTheInventory() {
        StartupIT.createBlockDrop(s, "autoinv", "OAK_LOG");
        settings("autoinv", "click Steve 22");
        // With auto inventory on, nothing reaches the ground, and the loot is found in the
        // inventory by its EMERALD.
        assertFalse(breakBlock("Steve", "OAK_LOG").contains("DIAMOND"));
        assertTrue(s.text("inv Steve").contains("EMERALD x1"));
    }

    @Test
    void placedDropsAllowsPlayerPlacedBlocks() {
        StartupIT.createBlockDrop(s, "placed", "BRICKS");
        s.run("give Steve BRICKS 2", "place Steve 5 64 5 BRICKS");
        // A player-placed block gives no loot until placed drops is turned on.
        assertFalse(s.text("break Steve 5 64 5", "items", "clearitems").contains("DIAMOND"));
        settings("placed", "click Steve 24");
        String broke = s.text("place Steve 5 64 5 BRICKS", "break Steve 5 64 5", "items", "clearitems");
        assertTrue(broke.contains("DIAMOND x2"), broke);
    }

    @Test
    void fortuneAddsToTheLoot() {
        StartupIT.createBlockDrop(s, "fortune", "IRON_ORE");
        assertTrue(breakBlock("Steve", "IRON_ORE", "DIAMOND_PICKAXE 1 fortune:3").contains("DIAMOND x2"));
        settings("fortune", "click Steve 33");
        String broke = breakBlock("Steve", "IRON_ORE", "DIAMOND_PICKAXE 1 fortune:3");
        // With the toggle on, Fortune III changes the count away from the base two DIAMOND.
        assertTrue(broke.contains("DIAMOND x") && !broke.contains("DIAMOND x2"), broke);
    }

    @Test
    void silkTouchDropsTheBlockItself() {
        StartupIT.createBlockDrop(s, "silk", "SANDSTONE");
        assertTrue(breakBlock("Steve", "SANDSTONE", "DIAMOND_PICKAXE 1 silk_touch:1").contains("DIAMOND x2"));
        settings("silk", "click Steve 25");
        String broke = breakBlock("Steve", "SANDSTONE", "DIAMOND_PICKAXE 1 silk_touch:1");
        // With the silk touch toggle on, a silk touch tool gets the block item and none of the
        // loot.
        assertTrue(broke.contains("SANDSTONE x1") && !broke.contains("DIAMOND"), broke);
    }

    @Test
    void mineSpeedPromptRefusesBadAnswersAndBlockHardnessBreaksOnTime() {
        StartupIT.createBlockDrop(s, "speed", "GRANITE");
        // "0" is refused as "Invalid number", "slow" as not a number, and "2" is stored as 2.0.
        String out = settings("speed", "click Steve 34", "chat Steve 0", "chat Steve slow", "chat Steve 2", "wait 1", "view Steve");
        assertTrue(out.contains("Invalid number") && out.contains("That is not a number") && out.contains("MINE SPEED: 2.0"), out);
        // Using the blockhardness plugin, the block still stands 39 ticks after the left interact.
        // One more tick breaks it and drops the loot.
        s.run("setblock 0 64 3 GRANITE", "interact Steve left 0 64 3", "wait 39");
        assertTrue(s.text("block 0 64 3").contains("GRANITE"));
        assertTrue(s.text("wait 1", "items", "clearitems").contains("DIAMOND x2"));
    }

    @Test
    void mineSpeedButtonDoesNothingWithoutBlockHardness(@TempDir Path other) throws Exception {
        s.close(); // one server at a time; the next test starts the shared one again
        s = null;
        // This server runs in its own folder with no blockhardness jar.
        try (PluginServer plain = PluginServer.in(other).start()) {
            plain.run("join Steve op");
            StartupIT.createBlockDrop(plain, "speed", "STONE");
            String out = plain.text("cmd Steve cd edit speed", "click Steve 22", "lore Steve 34", "click Steve 34");
            // The lore points to the missing plugin, and clicking the button leaves the same
            // settings menu open.
            assertTrue(out.contains("Install BlockHardness plugin to use!") && out.contains("open \"Drop Settings: speed\""), out);
        }
    }

    @Test
    void lootingAddsTheLevelToTheLoot() {
        mobDrop("looting", "ZOMBIE_SPAWN_EGG");
        s.run("hold Steve DIAMOND_SWORD 1 looting:3");
        assertTrue(kill("ZOMBIE", "", "Steve").contains("DIAMOND x2"));
        settings("looting", "click Steve 23");
        // With looting on, Looting III adds its level to the two DIAMOND: 2 + 3 = 5.
        assertTrue(kill("ZOMBIE", "", "Steve").contains("DIAMOND x5"));
    }

    @Test
    void naturalDeathDropsGivesLootWithoutAKiller() {
        mobDrop("natural", "SKELETON_SPAWN_EGG");
        // A kill with no killer gives nothing until natural death drops is turned on.
        assertFalse(kill("SKELETON", "", "").contains("DIAMOND"));
        settings("natural", "click Steve 32");
        assertTrue(kill("SKELETON", "", "").contains("DIAMOND x2"));
    }

    @Test
    void spawnReasonBlacklistStopsOnlyThatReason() {
        mobDrop("reasons", "CREEPER_SPAWN_EGG");
        // Slot 34 opens the spawn reason list, where slotOf finds the SPAWNER button.
        s.run("cmd Steve cd edit reasons", "click Steve 22", "click Steve 34");
        String list = s.text("click Steve " + slotOf(s.text("view Steve"), "SPAWNER"), "view Steve");
        s.run("close Steve", "wait 2");
        // A blacklisted reason is shown as RED_DYE.
        assertTrue(list.contains("RED_DYE x1 \"SPAWNER\""), list);
        assertFalse(kill("CREEPER", "SPAWNER", "Steve").contains("DIAMOND"));
        // A NATURAL spawn is not on the list, so its creeper still gives the loot.
        assertTrue(kill("CREEPER", "NATURAL", "Steve").contains("DIAMOND x2"));
    }
}
