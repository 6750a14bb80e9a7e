package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 3: enable, delayed load, save on stop, load on the next start, auto-save modes. */
class StartupIT {

    /** Makes a block drop for STONE (or the given material) with two loot items through the command and loot menu. */
    static void createBlockDrop(PluginServer s, String id, String material) {
        // The two items become loot ids named after the drop with _1 and _2 (ore_1 is addressed
        // that way in XenithIT), and "wait" counts ticks.
        s.run("cmd Steve cd create " + id + " BREAKING " + material,
                "put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 1", "click Steve 49", "close Steve", "wait 2");
    }

    /** Drop edit menu, Settings, the FORTUNE toggle, then close (which marks the drop dirty). */
    static void toggleFortune(PluginServer s, String id) {
        s.run("cmd Steve cd edit " + id, "click Steve 22", "click Steve 33", "close Steve", "wait 2");
    }

    static boolean fortuneSaved(PluginServer s) throws Exception {
        // This matches only when the flag is written as the string "true" with one space after the
        // colon, so a change to the JSON layout breaks it.
        return Files.readString(s.data("blockdrops.json")).contains("\"FORTUNE\": \"true\"");
    }

    @Test
    void enableLoadsRegionsLootDropsInOrderThenStopSavesAndRestartLoads(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("Auto-Save.interval-minutes", -1).start()) {
            String log = String.join("\n", s.output());
            int regions = log.indexOf("Finished loading regions");
            int loot = log.indexOf("Finished loading loot");
            int drops = log.indexOf("Finished loading drops");
            // indexOf gives -1 for a missing line, so the > 0 check also requires the regions line
            // to be present.
            assertTrue(regions > 0 && regions < loot && loot < drops, log);

            s.run("join Steve op");
            createBlockDrop(s, "first", "STONE");
            createBlockDrop(s, "second", "DIRT");
            // Creating saves the drop; a later change is written only on stop when the interval is negative.
            toggleFortune(s, "second");
            // The interval is -1 here, so the toggle stays in memory until the server stops.
            assertFalse(fortuneSaved(s));

            // The stop writes the pending toggle, and the start reads every file back.
            s.restart();
            assertTrue(fortuneSaved(s));
            assertTrue(Files.readString(s.data("loot.json")).contains("first_2"));
            s.run("join Steve op");
            assertTrue(s.text("cmd Steve cd edit first", "view Steve").contains("Editing Drop: first"));
            // Breaking DIRT checks that "second", the drop that was changed later, came back with
            // both of its loot items.
            String broke = s.text("setblock 0 64 3 DIRT", "hold Steve DIAMOND_SHOVEL", "break Steve 0 64 3", "items");
            assertTrue(broke.contains("DIAMOND x2") && broke.contains("EMERALD x1"), broke);
        }
    }

    @Test
    void intervalZeroSavesEachChangeAtOnce(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("Auto-Save.interval-minutes", 0).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "quick", "STONE");
            toggleFortune(s, "quick");
            assertTrue(fortuneSaved(s));
        }
    }

    @Test
    void positiveIntervalSavesOnTheTimer(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("Auto-Save.interval-minutes", 1).start()) {
            s.run("join Steve op");
            createBlockDrop(s, "timed", "STONE");
            toggleFortune(s, "timed");
            assertFalse(fortuneSaved(s));
            // 1200 ticks is one minute at 20 ticks per second, which matches the interval of 1.
            s.run("wait 1200");
            assertTrue(fortuneSaved(s));
        }
    }
}
