/*
 * Boots test servers with and without each optional integration plugin and checks that CustomDrops
 * hooks only the ones present and still pays loot when none are loaded. The helpers build a cow or
 * block drop through the same menu commands a player would use, then spawn, stack, kill or mine,
 * and return the server's printed output. count then tallies how often an item text appears in
 * that output. Every test starts its servers in a fresh temporary folder, and each server inside a
 * test gets its own subfolder.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 12: hooks into BlockHardness, RoseStacker, WildStacker, PlaceholderAPI and NotQuests, each with and without its stand-in. */
class HooksIT {

    /**
     * Names passed to PluginServer.in to load every integration at once; the first test expects
     * one hooked log line per entry, matched by capitalised names.
     */
    static final String[] ALL = {"xenith", "blockhardness", "rosestacker", "wildstacker", "placeholderapi", "notquests"};

    /** A cow drop with DIAMOND x2 as its only loot. */
    static void cowDrop(PluginServer s) {
        // The egg put in the create menu chooses COW and DIAMOND x2 becomes the only loot; the
        // final wait lets the drop settle before any kill.
        s.run("cmd Steve cd create cows KILLING", "put Steve 22 COW_SPAWN_EGG 1", "click Steve 24",
                "put Steve 10 DIAMOND 2", "click Steve 49", "close Steve", "wait 2");
    }

    /** Spawns a cow (in the given world), stacks it with the stacker's command ("size [all]", none if empty), and kills it as Steve. */
    static String killStack(PluginServer s, String command, String stack, String world) {
        // The spawn reply carries the new entity number, for example "spawned #7", which the stack
        // and kill steps address; assertTrue fails the test if no number was printed.
        Matcher m = Pattern.compile("spawned #(\\d+)").matcher(s.text("spawn COW 0 64 3 NATURAL " + world));
        assertTrue(m.find());
        // An empty stack string skips the stacker command, so the cow dies alone; this is how the
        // same kill runs on servers where the stacker command does not exist.
        if (!stack.isEmpty()) s.run("cmd console " + command + " " + m.group(1) + " " + stack);
        // The kill output, the ground items and the clearitems reply come back as one text;
        // clearing afterwards keeps each kill's count apart from the next.
        return s.text("kill " + m.group(1) + " Steve", "items", "clearitems");
    }

    static int count(String out, String item) {
        // Counts by splitting: a limit of -1 keeps trailing empty pieces, so a match at the very
        // end still counts; "DIAMOND x2 BEEF DIAMOND x2" splits into three pieces, giving 2.
        // Quoting stops the item text acting as a regex.
        return out.split(Pattern.quote(item), -1).length - 1;
    }

    /** Mining by BlockHardness: a left click, then the block after 19 and 20 ticks (1 second mine speed). */
    static String mine(PluginServer s) {
        // With break-speed 1.0 the block should still be STONE 19 ticks after the left click and
        // AIR at tick 20; the two block lines let a test tell timed mining apart from none at all.
        return s.text("setblock 0 64 3 STONE", "interact Steve left 0 64 3", "wait 19", "block 0 64 3", "wait 1",
                "block 0 64 3", "items", "clearitems");
    }

    @Test
    void hookManagerHooksThePresentPluginsOnlyAndWorksWithoutThem(@TempDir Path dir) throws Exception {
        // Each capitalised name must appear in a "[CustomDrops] <name> hooked" line; the whole log
        // is passed as the failure message.
        try (PluginServer s = PluginServer.in(dir.resolve("all"), ALL).start()) {
            String log = String.join("\n", s.output());
            for (String name : new String[] {"Xenith", "BlockHardness", "RoseStacker", "WildStacker", "PlaceholderAPI", "NotQuests"}) {
                assertTrue(log.contains("[CustomDrops] " + name + " hooked"), log);
            }
        }
        // With no integration loaded, a block drop still pays DIAMOND x2 on a plain break, and the
        // log must hold neither a hooked line nor a SEVERE error.
        try (PluginServer s = PluginServer.in(dir.resolve("none")).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            assertTrue(s.text("setblock 0 64 3 STONE", "break Steve 0 64 3", "items").contains("DIAMOND x2"));
            String log = String.join("\n", s.output());
            assertFalse(log.contains(" hooked") || log.contains("SEVERE"), log);
        }
    }

    @Test
    void placeholderApiSetsTheFlagOnlyWhenPresent(@TempDir Path dir) throws Exception {
        for (boolean present : new boolean[] {true, false}) {
            String[] standIns = present ? new String[] {"placeholderapi"} : new String[0];
            try (PluginServer s = PluginServer.in(dir.resolve("papi" + present), standIns).start()) {
                // The plugin is typed as Bukkit's Plugin, so reflection is used to reach
                // isPapiInstalled; the boolean it returns must match whether placeholderapi was
                // loaded.
                Plugin plugin = Bukkit.getPluginManager().getPlugin("CustomDrops");
                assertEquals(present, plugin.getClass().getMethod("isPapiInstalled").invoke(plugin));
            }
        }
    }

    @Test
    void blockHardnessMinesMatchedBlocksAtTheDropsSpeedOnce(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir.resolve("with"), "blockhardness")
                .config("BlockDrop-Defaults.break-speed", 1.0).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            String mined = mine(s);
            assertTrue(mined.contains("block 0 64 3: STONE") && mined.contains("block 0 64 3: AIR"), mined);
            // Exactly one DIAMOND x2: the mined block pays once even though it was checked twice.
            assertEquals(1, count(mined, "DIAMOND x2"), mined);
            // A block no drop matches is left to vanilla mining.
            assertTrue(s.text("setblock 0 64 4 DIRT", "interact Steve left 0 64 4", "wait 40", "block 0 64 4").contains("DIRT"));
        }
        try (PluginServer s = PluginServer.in(dir.resolve("without")).config("BlockDrop-Defaults.break-speed", 1.0).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // Without the hook the left click starts no timed mining, so both block checks read
            // STONE; a normal break then still pays the loot.
            assertEquals(2, count(mine(s), "block 0 64 3: STONE"));
            assertTrue(s.text("break Steve 0 64 3", "items").contains("DIAMOND x2"));
        }
    }

    @Test
    void notQuestsCountsBlocksMinedThroughBlockHardness(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir.resolve("with"), "blockhardness", "notquests")
                .config("BlockDrop-Defaults.break-speed", 1.0).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // Two timed mines should count 2 in the quest progress; the plain break after them
            // must not raise it to 3.
            mine(s);
            mine(s);
            // A plain break is not a CustomHardnessBlockBreakEvent and is not counted.
            s.run("setblock 0 64 3 STONE", "break Steve 0 64 3");
            assertTrue(s.text("cmd console nqprogress Steve").contains("Steve BREAK_BLOCKS STONE 2"));
        }
        // Here blockhardness is loaded without the quest plugin; mining must still drop the loot
        // and log no SEVERE error.
        try (PluginServer s = PluginServer.in(dir.resolve("without"), "blockhardness")
                .config("BlockDrop-Defaults.break-speed", 1.0).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            String mined = mine(s);
            assertTrue(mined.contains("DIAMOND x2") && !mined.contains("SEVERE"), mined);
        }
    }

    @Test
    void roseStackerGivesTheLootOncePerStackMemberWithLootingAndWorldBlacklist(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir.resolve("with"), "rosestacker").start()) {
            s.run("join Steve op");
            cowDrop(s);
            // A stack of 3 killed whole pays DIAMOND x2 once per member, so there are 3 matches.
            assertEquals(3, count(killStack(s, "rsstack", "3 all", "world"), "DIAMOND x2"));
            // A multikill of 2 from a stack of 5: the loot once per entity killed, not per stack member.
            assertEquals(2, count(killStack(s, "rsstack", "5 2", "world"), "DIAMOND x2"));
            // Looting on in the drop's settings, the nether blacklisted.
            s.run("cmd Steve cd edit cows", "click Steve 22", "click Steve 23", "click Steve 21", "chat Steve nether", "wait 1",
                    "hold Steve DIAMOND_SWORD 1 looting:2");
            // With looting on and a looting 2 sword, each of the 5 members pays DIAMOND x4 instead
            // of x2.
            assertEquals(5, count(killStack(s, "rsstack", "5 all", "world"), "DIAMOND x4"));
            String nether = killStack(s, "rsstack", "2 all", "nether");
            // In the blacklisted world the custom loot is skipped entirely: no DIAMOND at all, and
            // the vanilla BEEF x1 once for each of the 2 members.
            assertTrue(!nether.contains("DIAMOND") && count(nether, "BEEF x1") == 2, nether);
        }
        try (PluginServer s = PluginServer.in(dir.resolve("without")).start()) {
            s.run("join Steve op");
            cowDrop(s);
            // Without the stacker the command is unknown, so killStack is called with an empty
            // stack and the lone cow pays once.
            assertTrue(s.text("cmd console rsstack 1 3").contains("Unknown command"));
            assertEquals(1, count(killStack(s, "rsstack", "", "world"), "DIAMOND x2"));
        }
    }

    @Test
    void wildStackerGivesTheLootForTheUnstackedAmount(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir.resolve("with"), "wildstacker").start()) {
            s.run("join Steve op");
            cowDrop(s);
            assertEquals(3, count(killStack(s, "wsstack", "3 all", "world"), "DIAMOND x2"));
            // Size 4 without "all": one is unstacked per kill and the other three live on.
            String one = killStack(s, "wsstack", "4", "world") + s.text("entities");
            // The entities listing is appended so that one text shows both the single payout and
            // the surviving stack of 3.
            assertTrue(count(one, "DIAMOND x2") == 1 && one.contains("the rest (3)"), one);
        }
        try (PluginServer s = PluginServer.in(dir.resolve("without")).start()) {
            s.run("join Steve op");
            cowDrop(s);
            assertTrue(s.text("cmd console wsstack 1 3").contains("Unknown command"));
            assertEquals(1, count(killStack(s, "wsstack", "", "world"), "DIAMOND x2"));
        }
    }
}
