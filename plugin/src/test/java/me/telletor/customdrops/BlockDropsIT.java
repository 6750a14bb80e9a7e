/*
 * Integration tests for block drops. Each test starts a plugin server in a JUnit temp folder,
 * drives it with text steps such as join, cmd, click, chat, put, break and restart, and checks the
 * text those steps return and the JSON files in the data folder. try-with-resources closes every
 * server, also when an assertion fails. breakAt places a block at 0 64 3, breaks it and clears
 * what dropped, so one break's items never show up in the next. count reads item amounts back out
 * of that text.
 */
package me.telletor.customdrops;

import static me.telletor.customdrops.StartupIT.createBlockDrop;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 4: block drops made by command and menus, broken for loot, placed blocks, trigger edits, the API. */
class BlockDropsIT {

    /** Drop edit menu → Settings, the given clicks (and chat answers), then close. */
    static void settings(PluginServer s, String id, String... lines) {
        // Slot 22 of the edit menu opens Settings; the caller's steps then run on that screen.
        s.run("cmd Steve cd edit " + id, "click Steve 22");
        s.run(lines);
        // The menu is closed only after a tick, and two more ticks pass before the caller reads
        // any result.
        s.run("wait 1", "close Steve", "wait 2");
    }

    /** Sets STONE (or the given block) at 0 64 3, breaks it holding the tool, lists then clears the items. */
    static String breakAt(PluginServer s, String player, String block, String tool) {
        // clearitems is the last step, so items from this break are gone before the next breakAt
        // lists items.
        return s.text("setblock 0 64 3 " + block, "hold " + player + " " + tool, "break " + player + " 0 64 3",
                "items", "clearitems");
    }

    static int count(String text, String item) {
        // Only the first match counts, and an item that does not appear gives 0; "EMERALD x3"
        // gives 3.
        Matcher m = Pattern.compile(item + " x(\\d+)").matcher(text);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    void createFromCommandSavesDropAndLootOpensEditMenuAndRefusesTakenId(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // Loot goes into slots 10 and 11, and slot 49 confirms it, which opens the drop's edit
            // menu.
            String made = s.text("cmd Steve cd create rock BREAKING STONE", "put Steve 10 DIAMOND 2",
                    "put Steve 11 EMERALD 1", "click Steve 49", "wait 2");
            assertTrue(made.contains("open \"Editing Drop: rock\""), made);
            String drops = Files.readString(s.data("blockdrops.json"));
            // Loot ids are the drop name plus a running number, joined by commas with no spaces:
            // rock_1,rock_2.
            assertTrue(drops.contains("\"STONE\"") && drops.contains("rock_1,rock_2"), drops);
            assertTrue(Files.readString(s.data("loot.json")).contains("rock_2"));
            // The name alone decides whether a drop already exists; a different block and the same
            // name is still refused.
            assertTrue(s.text("cmd Steve cd create rock BREAKING DIRT").contains("A drop with that name already exists!"));
        }
    }

    @Test
    void createFromMenusSearchesSelectsTwoBlocksAndBackReturns(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // endsWith checks that the last menu opened is the creation screen again, after the
            // back click in slot 49.
            assertTrue(s.text("cmd Steve cd create ore", "click Steve 20", "click Steve 49")
                    .endsWith("open \"Creating a new...\""));
            // The search for "diamond ore" lists results from slot 9, two are picked and slot 51
            // confirms the choice.
            String picked = s.text("click Steve 20", "click Steve 4", "chat Steve diamond ore", "wait 1",
                    "click Steve 9", "click Steve 10", "click Steve 51");
            assertTrue(picked.contains("Drop created with 2 blocks!") && picked.contains("open \"What do you want to drop?\""), picked);
            s.run("put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 1", "click Steve 49", "close Steve");
            for (String ore : List.of("DIAMOND_ORE", "DEEPSLATE_DIAMOND_ORE")) {
                String broke = breakAt(s, "Steve", ore, "DIAMOND_PICKAXE");
                assertTrue(broke.contains("DIAMOND x2") && broke.contains("EMERALD x1"), broke);
            }
        }
    }

    @Test
    void breakGivesLootWithXpOverrideSilkTouchFortuneAndVanillaDrops(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "rock", "STONE");
            String plain = breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE");
            // By default the break itself drops nothing and gives no experience, and the loot
            // appears at the block's centre.
            assertTrue(plain.contains("drops none (drop items off); exp 0")
                    && plain.contains("at 0.5 64.5 3.5 DIAMOND x2") && plain.contains("at 0.5 64.5 3.5 EMERALD x1"), plain);
            // A block at head height (one row above Steve's) drops below it, one at his feet above it.
            String head = s.text("setblock 0 65 3 STONE", "break Steve 0 65 3", "items", "clearitems");
            // The block sits at y 65 here, one row higher, and the loot lands at y 63.5, below it.
            assertTrue(head.contains("ITEM at 0.5 63.5 3.5 DIAMOND x2"), head);
            String dirt = breakAt(s, "Steve", "DIRT", "DIAMOND_PICKAXE");
            // A block with no drop keeps its vanilla drop and gives no loot.
            assertTrue(dirt.contains("drops DIRT x1") && !dirt.contains("DIAMOND x"), dirt);

            // After these settings steps the breaks below expect exp 7, the vanilla STONE with no
            // loot under silk touch, and a bonus under fortune.
            settings(s, "rock", "click Steve 28", "chat Steve 7", "wait 1", "cmd Steve cd edit rock", "click Steve 22",
                    "click Steve 25", "click Steve 33");
            String silk = breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE 1 silk_touch:1 fortune:3");
            assertTrue(silk.contains("exp 7") && silk.contains("STONE x1") && !silk.contains("DIAMOND x"), silk);
            String fortune = breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE 1 fortune:3");
            // The emerald base is 1, so the bonus is the emerald count minus 1, and the diamonds
            // must get the same bonus on top of their 2. EMERALD x3 gives bonus 2, so DIAMOND x4
            // is needed, within the allowed range of 1 to 4.
            int bonus = count(fortune, "EMERALD") - 1;
            assertTrue(bonus >= 1 && bonus <= 4 && count(fortune, "DIAMOND") == 2 + bonus, fortune);

            settings(s, "rock", "click Steve 19");
            String vanilla = breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE");
            // Slot 19 adds the vanilla cobblestone next to the loot, and the experience of 7 is
            // kept.
            assertTrue(vanilla.contains("drops COBBLESTONE x1; exp 7") && vanilla.contains("DIAMOND x2"), vanilla);
        }
    }

    @Test
    void placedBlockGivesOnlyVanillaUntilPlacedDropsIsOn(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "rock", "STONE");
            String placed = s.text("hold Steve STONE 2", "place Steve 0 64 3 STONE", "hold Steve DIAMOND_PICKAXE",
                    "break Steve 0 64 3", "items", "clearitems");
            // A stone placed by the player gives only its vanilla drop.
            assertTrue(placed.contains("drops COBBLESTONE x1") && !placed.contains("DIAMOND x2"), placed);
            s.run("hold Steve STONE 1", "place Steve 0 64 3 STONE");
            // The stone is placed before slot 24 is clicked, so the break below shows that the
            // setting also applies to blocks placed earlier.
            settings(s, "rock", "click Steve 24");
            String on = s.text("hold Steve DIAMOND_PICKAXE", "break Steve 0 64 3", "items");
            assertTrue(on.contains("drop items off") && on.contains("DIAMOND x2") && on.contains("EMERALD x1"), on);
        }
    }

    @Test
    void triggerEditsAreSavedEvenDuringASaveAndWorkAfterRestart(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // Each drop: add GRANITE and save, then remove STONE at once, while that save may still be writing.
            for (int i = 0; i < 12; i++) {
                createBlockDrop(s, "rock" + i, "STONE");
                // Slot 33 opens the trigger list and GRANITE is added through the search; after
                // view, the right click on slot 9 removes STONE straight away.
                String edited = s.text("cmd Steve cd edit rock" + i, "click Steve 33", "click Steve 51", "click Steve 4",
                        "chat Steve granite", "wait 1", "click Steve 9", "click Steve 51", "view Steve", "click Steve 9 right");
                // view runs before the right click, so both triggers are listed at that point.
                assertTrue(edited.contains("slot 9: STONE x1") && edited.contains("slot 10: GRANITE x1"), edited);
                s.run("close Steve");
            }
            s.run("wait 2");
            // None of the 12 files may still hold STONE; a write that finished late with the older
            // trigger list would fail this.
            assertFalse(Files.readString(s.data("blockdrops.json")).contains("\"STONE\""));
            // After the restart the drops come only from the saved file: GRANITE gives loot and
            // STONE is vanilla again.
            s.restart();
            s.run("join Steve op");
            assertTrue(breakAt(s, "Steve", "GRANITE", "DIAMOND_PICKAXE").contains("DIAMOND x2"));
            assertTrue(breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE").contains("drops COBBLESTONE x1"));
        }
    }

    @Test
    void publicApiFindsCreatesAndDeletesDropsForAnotherPlugin(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "rock", "STONE");
            // The API is reached by reflection through the running plugin's own class loader, so
            // the classes used are the plugin's.
            ClassLoader plugin = Bukkit.getPluginManager().getPlugin("CustomDrops").getClass().getClassLoader();
            Class<?> apiClass = Class.forName("me.telletor.customdrops.api.CustomDropsAPI", true, plugin);
            Class<?> dropClass = Class.forName("me.telletor.customdrops.drops.domain.Drop", true, plugin);
            Object api = apiClass.getMethod("getInstance").invoke(null);
            assertEquals(true, apiClass.getMethod("dropExists", String.class).invoke(api, "rock"));
            assertEquals(1, ((List<?>) apiClass.getMethod("getBlockDropsForMaterial", Material.class).invoke(api, Material.STONE)).size());
            Object granite = Class.forName("me.telletor.customdrops.drops.impl.BlockDrop", true, plugin)
                    .getConstructor(ItemStack.class, String.class).newInstance(new ItemStack(Material.GRANITE), "granite");
            // The new GRANITE drop has no loot, so breaking granite shows the vanilla drop turned
            // off.
            apiClass.getMethod("createDrop", dropClass).invoke(api, granite);
            assertTrue(breakAt(s, "Steve", "GRANITE", "DIAMOND_PICKAXE").contains("drops none (drop items off)"));
            // Reflection wraps the exception thrown by createDrop, so the IllegalArgumentException
            // for the taken id is checked through getCause.
            InvocationTargetException taken = assertThrows(InvocationTargetException.class,
                    () -> apiClass.getMethod("createDrop", dropClass).invoke(api, granite));
            assertTrue(taken.getCause() instanceof IllegalArgumentException);
            apiClass.getMethod("deleteDrop", String.class).invoke(api, "rock");
            assertEquals(false, apiClass.getMethod("dropExists", String.class).invoke(api, "rock"));
            assertTrue(breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE").contains("drops COBBLESTONE x1"));
            s.restart();
            s.run("join Steve op");
            // The drop created through the API is still there after the restart.
            assertTrue(breakAt(s, "Steve", "GRANITE", "DIAMOND_PICKAXE").contains("drops none (drop items off)"));
        }
    }

    @Test
    void bagModeDrawsDropAmountPicksAndIgnoreChancesOverridesChance(@TempDir Path dir) throws Exception {
        // Loot-Defaults.chance 0 gives new loot a chance of 0, so the first break drops nothing.
        try (PluginServer s = PluginServer.in(dir).config("Loot-Defaults.chance", 0).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "rare", "STONE");
            assertTrue(breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE").contains("no dropped items"));
            s.run("cmd Steve cd edit rare", "click Steve 20", "click Steve 46", "close Steve");
            assertTrue(breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE").contains("EMERALD x1"));
        }
        // The second server uses its own subfolder, so it starts with no drops and the default
        // chance.
        try (PluginServer s = PluginServer.in(dir.resolve("bag")).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "bag", "STONE");
            s.run("cmd Steve cd edit bag", "click Steve 20", "click Steve 45", "click Steve 46", "chat Steve 3", "wait 1");
            String bag = breakAt(s, "Steve", "STONE", "DIAMOND_PICKAXE");
            // Splitting on the two loot texts with limit -1 gives one piece more than the number
            // of matches, even when a match ends the text; 3 draws give 4 pieces.
            assertEquals(3, bag.split("(DIAMOND x2|EMERALD x1)", -1).length - 1, bag);
        }
    }

    @Test
    void permissionWorldBlacklistAndAutoInventoryDecideWhoGetsLootAndWhere(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "join Alex");
            assertTrue(s.text("cmd Alex cd create x BREAKING STONE").contains("do not have permission"));
            createBlockDrop(s, "rock", "STONE");
            settings(s, "rock", "click Steve 29", "chat Steve cd.rock", "wait 1", "cmd Steve cd edit rock",
                    "click Steve 22", "click Steve 22");
            String denied = breakAt(s, "Alex", "STONE", "DIAMOND_PICKAXE");
            // Without cd.rock the player gets only the vanilla drop.
            assertTrue(denied.contains("drops COBBLESTONE x1") && !denied.contains("DIAMOND x2"), denied);
            s.run("perm Alex cd.rock true");
            assertTrue(breakAt(s, "Alex", "STONE", "DIAMOND_PICKAXE").contains("DIAMOND x2"));
            s.run("perm Alex customdrops.autoinv true");
            // With customdrops.autoinv the loot goes into the inventory and nothing drops in the
            // world.
            assertTrue(breakAt(s, "Alex", "STONE", "DIAMOND_PICKAXE").contains("no dropped items"));
            assertTrue(s.text("inv Alex").contains("DIAMOND x2"));

            settings(s, "rock", "click Steve 20", "chat Steve world");
            breakAt(s, "Alex", "STONE", "DIAMOND_PICKAXE");
            // With world listed in this setting, the break adds no diamonds and the count stays at
            // 2.
            assertEquals(2, count(s.text("inv Alex"), "DIAMOND"));
            s.run("tp Alex 0 64 0 other", "setblock 0 64 3 STONE other", "break Alex 0 64 3");
            // In the world named other the same break adds 2 more, giving 4.
            assertEquals(4, count(s.text("inv Alex"), "DIAMOND"));

            // What does not fit in the one free slot (64 diamonds and a fortune bonus) falls into the world.
            s.run("cmd Steve cd create big BREAKING GRANITE", "put Steve 10 DIAMOND 64", "click Steve 49", "close Steve");
            settings(s, "big", "click Steve 22", "click Steve 33");
            // 2240 dirt is 35 stacks of 64.
            s.run("join Bob", "perm Bob customdrops.autoinv true", "give Bob DIRT 2240");
            String full = breakAt(s, "Bob", "GRANITE", "DIAMOND_PICKAXE 1 fortune:3");
            // The inventory ends with exactly 64 diamonds, and at least one diamond is still
            // listed as dropped in the world.
            assertTrue(count(s.text("inv Bob"), "DIAMOND") == 64 && count(full, "DIAMOND") >= 1, full);
        }
    }

    @Test
    void pickerAndTriggerMenuRefuseNonBlocksEmptySearchAndTheLastTrigger(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "rock", "STONE");
            s.run("give Steve DIAMOND 1");
            String picker = s.text("cmd Steve cd create other", "click Steve 20", "click Steve 81", "click Steve 4",
                    "chat Steve nosuchblock", "wait 1", "view Steve", "click Steve 9");
            // Clicking the barrier that shows "No results" selects nothing, so the count stays at
            // 0.
            assertTrue(picker.contains("That item is not a valid block!") && picker.contains("slot 9: BARRIER x1 \"No results\"")
                    && picker.endsWith("open \"Select Blocks (Selected: 0)\""), picker);
            // Wall torches have no item form: they take no (empty) slot among the results.
            String torches = s.text("click Steve 4", "chat Steve torch", "wait 1", "view Steve");
            assertTrue(torches.contains("slot 9: REDSTONE_TORCH x1") && torches.contains("slot 10: SOUL_TORCH x1")
                    && torches.contains("slot 11: TORCH x1"), torches);
            String last = s.text("cmd Steve cd edit rock", "click Steve 33", "click Steve 9 right", "view Steve");
            // Right-clicking the only trigger is refused, and STONE stays in slot 9.
            assertTrue(last.contains("A drop needs at least one trigger.") && last.contains("slot 9: STONE x1"), last);
        }
    }
}
