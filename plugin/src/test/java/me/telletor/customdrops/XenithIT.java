/*
 * Integration tests of actions and conditions. Each test starts a PluginServer in its own
 * temporary folder, all but the last with the "xenith" option, and drives joined players through
 * commands, chat answers, menu clicks and block breaks, then checks the returned text. The helpers
 * share one pattern: they build a list of script lines, run it through s.text and return the
 * output, so assertions look for prompts, menu slot descriptions, chat sent to a player and
 * dropped items. Drops come from StartupIT.createBlockDrop, whose loot is DIAMOND x2 and EMERALD
 * x1.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 11: actions and conditions through the Xenith library stand-in. */
class XenithIT {

    /** Runs the library's chat create flow: /cd action|condition create id, the type, key=value lines, done. */
    static String create(PluginServer s, String kind, String id, String type, String... settings) {
        // The script opens with the create command and answers the type prompt, and every chat
        // answer is followed by "wait 1", so answers reach the server one tick apart.
        List<String> lines = new ArrayList<>(List.of("cmd Steve cd " + kind + " create " + id, "chat Steve " + type, "wait 1"));
        for (String setting : settings) lines.addAll(List.of("chat Steve " + setting, "wait 1"));
        // "done" ends the flow, and the returned text holds every prompt and confirmation of the
        // exchange for the caller to check.
        lines.addAll(List.of("chat Steve done", "wait 1"));
        return s.text(lines.toArray(String[]::new));
    }

    /**
     * Sets STONE at 0 64 3 first so every call breaks a fresh block, and clears the collected
     * items after listing them so the next call reports only its own drops.
     */
    static String breakStone(PluginServer s, String player) {
        return s.text("setblock 0 64 3 STONE", "break " + player + " 0 64 3", "items", "clearitems");
    }

    /** The drop edit menu's Actions (31) or Conditions (29) button, then clicks on the listed ids' slots. */
    static String toggle(PluginServer s, String command, int button, int... slots) {
        List<String> lines = new ArrayList<>(List.of("cmd Steve " + command, "click Steve " + button));
        for (int slot : slots) lines.add("click Steve " + slot);
        // The view is taken after the clicks and before close, so the returned text shows the slot
        // states the clicks left.
        lines.addAll(List.of("view Steve", "close Steve", "wait 2"));
        return s.text(lines.toArray(String[]::new));
    }

    @Test
    void hookRegistersTheCustomTypesAndSavedOnesLoadAfterARestart(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            String log = String.join("\n", s.output());
            // Both hook messages must appear in the startup log.
            assertTrue(log.contains("Xenith hooked") && log.contains("Xenith is hooked!"), log);
            s.run("join Steve op");
            String made = create(s, "action", "boost", "CHANCE_BOOST", "amount=100");
            // The type prompt lists the plugin's own CD: types, which shows they were registered
            // with the library before the create flow ran.
            assertTrue(made.contains("CD:CHANCE_BOOST, CD:MINE_SPEED_MODIFIER") && made.contains("Created action boost (CD:CHANCE_BOOST)"), made);
            s.restart();
            s.run("join Steve op");
            String list = s.text("cmd Steve cd action list");
            // After the restart the saved action comes back with its setting and is not reported
            // as unregistered, so the CD: types are in place when saved actions load.
            assertTrue(list.contains("boost (CD:CHANCE_BOOST) amount=100") && !list.contains("not registered"), list);
        }
    }

    @Test
    void actionCommandsCreateAndListThroughTheLibrary(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op", "join Alex");
            create(s, "action", "greet", "MESSAGE", "message=&aHello %player%");
            create(s, "action", "reward", "XENITH:COMMAND", "command=cd list");
            String list = s.text("cmd Steve cd action list");
            // A type given without a prefix, like MESSAGE, is listed under XENITH:, the same as
            // the one given as XENITH:COMMAND.
            assertTrue(list.contains("Actions (2)") && list.contains("greet (XENITH:MESSAGE) message=&aHello %player%")
                    && list.contains("reward (XENITH:COMMAND) command=cd list"), list);
            // Alex joined without op, and the joined output of the two commands must hold the
            // permission refusal.
            assertTrue(s.text("cmd Alex cd action create x", "cmd Alex cd action list").contains("do not have permission"));
        }
    }

    @Test
    void conditionCommandsCreateAndListThroughTheLibrary(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op", "join Alex");
            create(s, "condition", "vip", "PERMISSION", "permission=drops.vip");
            create(s, "condition", "pick", "HOLDING", "material=DIAMOND_PICKAXE");
            String list = s.text("cmd Steve cd condition list");
            assertTrue(list.contains("Conditions (2)") && list.contains("vip (XENITH:PERMISSION) permission=drops.vip")
                    && list.contains("pick (XENITH:HOLDING) material=DIAMOND_PICKAXE"), list);
            assertTrue(s.text("cmd Alex cd condition list").contains("do not have permission"));
        }
    }

    @Test
    void dropActionsAreCreatedAndToggledInTheMenuAndRunOnTheNextBreak(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            create(s, "action", "reward", "COMMAND", "command=cd list");
            // Create New Action asks for the id (one word, not taken), then the library's flow takes over.
            String asked = s.text("cmd Steve cd edit ore", "click Steve 31", "click Steve 53",
                    "chat Steve two words", "wait 1", "chat Steve reward", "wait 1", "chat Steve greet", "wait 1");
            // Three answers to the id prompt: "two words" is refused as not one word, "reward" as
            // already taken, and "greet" is accepted and hands over to the library's flow.
            assertTrue(asked.contains("must be one word") && asked.contains("already exists") && asked.contains("Creating action 'greet'"), asked);
            s.run("chat Steve MESSAGE", "wait 1", "chat Steve message=Hello %player%", "wait 1", "chat Steve done", "wait 1");
            // Actions are listed from slot 9 in creation order, reward then greet; after one click
            // each shows RED_DYE, the selected state in this menu.
            String menu = toggle(s, "cd edit ore", 31, 9, 10);
            assertTrue(menu.contains("slot 9: RED_DYE x1 \"reward\"") && menu.contains("slot 10: RED_DYE x1 \"greet\""), menu);
            String broke = breakStone(s, "Steve");
            // The reward action runs "cd list" from the console, which answers that the console
            // may not run it; that reply, the greeting and the loot together show both actions ran
            // on the same break.
            assertTrue(broke.contains("[to Steve] Hello Steve") && broke.contains("Console may not execute this command.")
                    && broke.contains("DIAMOND x2"), broke);
            // A second click on slot 10 turns greet back to LIME_DYE, and the next break sends no
            // greeting.
            assertTrue(toggle(s, "cd edit ore", 31, 10).contains("slot 10: LIME_DYE x1 \"greet\""));
            assertFalse(breakStone(s, "Steve").contains("Hello Steve"));
        }
    }

    @Test
    void actionsMenuPagesShowAndToggleEveryAction(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // The names run a01 to a38, always two digits, so text order matches number order.
            for (int i = 1; i <= 38; i++) create(s, "action", String.format("a%02d", i), "MESSAGE", "message=hi");
            String page1 = s.text("cmd Steve cd edit ore", "click Steve 31", "click Steve 44", "view Steve");
            // Page one shows slots 9 to 44, which is 36 entries, so a36 lands in slot 44 and was
            // selected by the click on it.
            assertTrue(page1.contains("slot 44: RED_DYE x1 \"a36\""), page1);
            String page2 = s.text("click Steve 52", "view Steve");
            // Slot 52 moves to page two, where a37 and a38 start again at slot 9, still
            // unselected.
            assertTrue(page2.contains("slot 9: LIME_DYE x1 \"a37\"") && page2.contains("slot 10: LIME_DYE x1 \"a38\""), page2);
        }
    }

    @Test
    void dropConditionsGiveTheLootOnlyToPlayersWhoPassThemAll(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op", "join Alex", "hold Alex DIAMOND_PICKAXE");
            create(s, "condition", "vip", "PERMISSION", "permission=drops.vip");
            create(s, "condition", "pick", "HOLDING", "material=DIAMOND_PICKAXE");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // vip is listed in slot 9 and pick in slot 10, and both are selected for the drop.
            assertTrue(toggle(s, "cd edit ore", 29, 9, 10).contains("slot 10: RED_DYE x1 \"pick\""));
            // Alex holds the pickaxe but lacks drops.vip, and Steve holds nothing, so each fails a
            // condition and gets only the block's ordinary COBBLESTONE.
            String failed = breakStone(s, "Alex") + breakStone(s, "Steve");
            assertTrue(failed.contains("COBBLESTONE x1") && !failed.contains("DIAMOND"), failed);
            s.run("perm Alex drops.vip true");
            // With the permission granted Alex passes both conditions and gets the drop's loot.
            assertTrue(breakStone(s, "Alex").contains("DIAMOND x2"));
            String portal = s.text("cmd Steve cd", "click Steve 31", "view Steve");
            // Button 31 of the main /cd menu opens a listing of the library's conditions, which
            // includes both created here.
            assertTrue(portal.contains("Xenith Conditions") && portal.contains("\"vip\"") && portal.contains("\"pick\""), portal);
        }
    }

    @Test
    void lootActionsAndConditionsRunOnlyWhenThatLootDrops(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir, "xenith").start()) {
            s.run("join Steve op");
            create(s, "action", "greet", "MESSAGE", "message=Hello %player%");
            create(s, "condition", "pick", "HOLDING", "material=DIAMOND_PICKAXE");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // In the loot menu of ore_1, the DIAMOND loot, button 22 opens its actions and slot 9
            // selects greet; button 31 opens Loot Conditions, where slot 9 selects pick.
            toggle(s, "cd loot edit ore_1", 22, 9);
            assertTrue(toggle(s, "cd loot edit ore_1", 31, 9).contains("Loot Conditions"));
            String without = breakStone(s, "Steve");
            // Without the pickaxe only the EMERALD loot drops, and the greeting, tied to ore_1,
            // does not run.
            assertTrue(without.contains("EMERALD x1") && !without.contains("DIAMOND") && !without.contains("Hello"), without);
            s.run("hold Steve DIAMOND_PICKAXE");
            String with = breakStone(s, "Steve");
            // Holding the pickaxe lets ore_1 drop and its greeting run.
            assertTrue(with.contains("DIAMOND x2") && with.contains("[to Steve] Hello Steve"), with);
        }
    }

    @Test
    void chanceBoostWeighsZeroChanceLootInAndMineSpeedModifierAddsSeconds(@TempDir Path dir) throws Exception {
        // Every loot gets chance 0 by default and the drop's break speed defaults to 1.0, the one
        // second in the later tick count.
        try (PluginServer s = PluginServer.in(dir, "xenith", "blockhardness").config("Loot-Defaults.chance", 0)
                .config("BlockDrop-Defaults.break-speed", 1.0).start()) {
            s.run("join Steve op");
            create(s, "action", "boost", "CHANCE_BOOST", "amount=100");
            create(s, "action", "slow", "MINE_SPEED_MODIFIER", "amount=1.5");
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // Bag mode: every weight is 0, so nothing is drawn until the boost raises them.
            s.run("cmd Steve cd edit ore", "click Steve 20", "click Steve 45", "close Steve");
            // With every weight at 0 the break yields nothing.
            assertTrue(breakStone(s, "Steve").contains("no dropped items"));
            toggle(s, "cd edit ore", 31, 9);
            String boosted = breakStone(s, "Steve");
            // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the
            // matches: "a DIAMOND x2 b EMERALD x1" splits into 3 pieces, 2 matches, so both loot
            // items dropped once each.
            assertEquals(2, boosted.split("(DIAMOND x2|EMERALD x1)", -1).length - 1, boosted);
            // 1 second from the drop plus 1.5 from the action: 50 ticks.
            toggle(s, "cd edit ore", 31, 10);
            // The left click starts mining, and after 49 of the 50 ticks the stone must still
            // stand.
            s.run("setblock 0 64 3 STONE", "interact Steve left 0 64 3", "wait 49");
            assertTrue(s.text("block 0 64 3").contains("STONE"));
            // The 50th tick breaks it.
            assertTrue(s.text("wait 1", "block 0 64 3").contains("AIR"));
        }
    }

    @Test
    void withoutXenithTheCommandsAreAbsentAndDropsWorkWithoutConditions(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            // Without the option the startup log never mentions Xenith.
            assertFalse(String.join("\n", s.output()).contains("Xenith"));
            String tab = s.text("tab Steve cd ");
            // Completing "cd " offers loot but neither the action nor the condition subcommands.
            assertTrue(tab.contains("loot") && !tab.contains("action") && !tab.contains("condition"), tab);
            StartupIT.createBlockDrop(s, "ore", "STONE");
            // The drop menu's Conditions button (29) reports that the library is needed.
            assertTrue(s.text("cmd Steve cd edit ore", "click Steve 29").contains("need the Xenith library"));
            // The drop still gives its loot with no conditions to check.
            assertTrue(breakStone(s, "Steve").contains("DIAMOND x2"));
        }
    }
}
