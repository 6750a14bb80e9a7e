/*
 * Creates mob drops through the picker and spawn-egg menus, then spawns, kills, breeds and damages
 * mobs on a test server and counts what lands on the ground. spawn extracts the entity number from
 * the spawn reply, and kill feeds it to the kill command with an optional killer. ground sums the
 * amounts of one material from the items listing. Each test sets the relevant defaults through
 * config before start. The damage tests share damageSetup, which returns a started server with a
 * second player and a damage requirement on the DIAMOND loot.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 5: mob drops — create via the mob picker and the egg menu, kill, spawn reasons, breeding, damage share. */
class MobDropsIT {

    /**
     * Matches one ground item line: "ITEM at", three position fields, then the material and
     * amount; group 1 is the material and group 2 the count.
     */
    private static final Pattern ITEM = Pattern.compile("ITEM at \\S+ \\S+ \\S+ (\\w+) x(\\d+)");

    /** DropCreateMenu → Mob → MobPickerMenu: ZOMBIE and SKELETON, Create Drop, then DIAMOND x2 and EMERALD x1 as loot. */
    static void createPickerDrop(PluginServer s, String id) {
        // The loot ids follow the drop id, so undead_1 is DIAMOND and undead_2 is EMERALD; the
        // saved list check and the damage tests rely on this.
        s.run("cmd Steve cd create " + id, "click Steve 22", "click Steve 9", "click Steve 13", "click Steve 51",
                "put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 1", "click Steve 49", "close Steve", "wait 2");
    }

    /** /cd create id KILLING → CreateMobDrop with a cow egg, then DIAMOND x2 and EMERALD x1 as loot. */
    static void createCowDrop(PluginServer s) {
        s.run("cmd Steve cd create cows KILLING", "put Steve 22 COW_SPAWN_EGG 1", "click Steve 24",
                "put Steve 10 DIAMOND 2", "put Steve 11 EMERALD 1", "click Steve 49", "close Steve", "wait 2");
    }

    static String spawn(PluginServer s, String args) {
        Matcher m = Pattern.compile("spawned #(\\d+)").matcher(s.text("spawn " + args));
        // Fails the test if the spawn printed no entity number.
        assertTrue(m.find());
        return m.group(1);
    }

    /** Total amount of a material lying on the ground. */
    static int ground(PluginServer s, String material) {
        int n = 0;
        Matcher m = ITEM.matcher(s.text("items"));
        while (m.find()) if (m.group(1).equals(material)) n += Integer.parseInt(m.group(2));
        return n;
    }

    static String kill(PluginServer s, String mob, String killer) {
        // A null killer leaves the killer off, so the mob dies with no player, which the tests use
        // as a natural death.
        return s.text("kill " + spawn(s, mob) + (killer == null ? "" : " " + killer));
    }

    @Test
    void pickerCreatesSavedDropForTwoMobsThatBothDropAfterRestart(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "undead");
            String saved = Files.readString(s.data("mobdrops.json"));
            // Both picked mobs and both loot ids are saved under the one drop.
            assertTrue(saved.contains("\"ZOMBIE\"") && saved.contains("\"SKELETON\"") && saved.contains("undead_1,undead_2"), saved);

            // The restart shows that the drop is rebuilt from mobdrops.json; the player must join
            // again afterwards.
            s.restart();
            s.run("join Steve op", "hold Steve DIAMOND_SWORD");
            // "drops nothing" means the vanilla drops are replaced; the custom loot lands on the
            // ground, and the 2 kills give 4 DIAMOND and 2 EMERALD.
            assertTrue(kill(s, "ZOMBIE 0 64 3", "Steve").contains("drops nothing"));
            assertTrue(kill(s, "SKELETON 0 64 5", "Steve").contains("drops nothing"));
            assertEquals(4, ground(s, "DIAMOND"));
            assertEquals(2, ground(s, "EMERALD"));
        }
    }

    @Test
    void anUnknownSavedMobLeavesItsDropWithoutItAndTheOtherDropsLoad(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "undead");
            createCowDrop(s);
        }
        Path file = dir.resolve("plugins/CustomDrops/mobdrops.json");
        // Renames the saved SKELETON to a mob that does not exist, before the second start.
        Files.writeString(file, Files.readString(file).replace("\"SKELETON\"", "\"NO_SUCH_MOB\""));
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op", "hold Steve DIAMOND_SWORD");
            kill(s, "ZOMBIE 0 64 3", "Steve");
            kill(s, "COW 0 64 5", "Steve");
            // ZOMBIE still pays from undead and COW from cows, so there are 2 + 2 DIAMOND.
            assertEquals(4, ground(s, "DIAMOND"));
        }
    }

    @Test
    void killGivesLootWithLootingAndXpOverrideNaturalDeathAndUnlistedMobKeepVanilla(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("MobDrop-Defaults.looting", true)
                .config("Global-Drop-Defaults.xp", 12).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "undead");
            s.run("hold Steve DIAMOND_SWORD 1 looting:2");
            String killed = kill(s, "ZOMBIE 0 64 3", "Steve");
            // The kill replaces the vanilla drops and uses the configured 12 exp.
            assertTrue(killed.contains("drops nothing; exp 12"), killed);
            assertEquals(4, ground(s, "DIAMOND"));
            // With looting 2, the totals fit each loot's amount plus the looting level: DIAMOND 2
            // + 2 and EMERALD 1 + 2.
            assertEquals(3, ground(s, "EMERALD"));

            s.run("clearitems");
            // With no killer, the zombie keeps its vanilla flesh and 0 exp; a creeper that no drop
            // lists keeps its vanilla gunpowder and 5 exp, and neither adds custom loot.
            assertTrue(kill(s, "ZOMBIE 0 64 6", null).contains("drops ROTTEN_FLESH x1; exp 0"));
            assertTrue(kill(s, "CREEPER 0 64 8", "Steve").contains("drops GUNPOWDER x1; exp 5"));
            assertEquals(0, ground(s, "DIAMOND") + ground(s, "EMERALD"));
        }
    }

    @Test
    void vanillaDropAndNaturalDeathDropsOnKeepVanillaAndRewardNaturalDeaths(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("BlockDrop-Defaults.vanilla-drops", true)
                .config("MobDrop-Defaults.natural-death-drops", true).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "undead");
            // With these settings, vanilla flesh drops alongside the loot both for a player kill
            // and for a natural death, so 2 kills give 4 DIAMOND and 2 ROTTEN_FLESH.
            assertTrue(kill(s, "ZOMBIE 0 64 3", "Steve").contains("drops ROTTEN_FLESH x1"));
            assertTrue(kill(s, "ZOMBIE 0 64 6", null).contains("drops ROTTEN_FLESH x1"));
            assertEquals(4, ground(s, "DIAMOND"));
            assertEquals(2, ground(s, "ROTTEN_FLESH"));
        }
        // The loot chance holds for natural deaths too: at 0% nothing drops.
        try (PluginServer s = PluginServer.in(dir.resolve("never")).config("Loot-Defaults.chance", 0)
                .config("MobDrop-Defaults.natural-death-drops", true).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "never");
            kill(s, "ZOMBIE 0 64 3", null);
            assertEquals(0, ground(s, "DIAMOND") + ground(s, "EMERALD"));
        }
    }

    @Test
    void blacklistedSpawnReasonGivesOnlyVanillaDrops(@TempDir Path dir) throws Exception {
        // SPAWNER-spawned mobs are blacklisted, so they give only vanilla drops, while a NATURAL
        // spawn still pays.
        try (PluginServer s = PluginServer.in(dir).config("MobDrop-Defaults.spawn-reason-blacklist", List.of("SPAWNER")).start()) {
            s.run("join Steve op");
            createPickerDrop(s, "undead");
            assertTrue(kill(s, "ZOMBIE 0 64 3 SPAWNER", "Steve").contains("drops ROTTEN_FLESH x1"));
            assertTrue(kill(s, "SKELETON 0 64 5 SPAWNER", "Steve").contains("drops BONE x1, ARROW x1"));
            assertEquals(0, ground(s, "DIAMOND"));
            assertTrue(kill(s, "ZOMBIE 0 64 7 NATURAL", "Steve").contains("drops nothing"));
            // Only the NATURAL zombie's DIAMOND x2 reaches the ground.
            assertEquals(2, ground(s, "DIAMOND"));
        }
    }

    @Test
    void breedingWithoutStackersDropsOnlyLootNotIgnoringBreeding(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).config("MobDrop-Defaults.breeding-drops", true)
                .config("Global-Drop-Defaults.xp", 7).start()) {
            s.run("join Steve op");
            createCowDrop(s);
            // The saved file confirms that the egg chose COW.
            assertTrue(Files.readString(s.data("mobdrops.json")).contains("\"COW\""));
            // The DIAMOND loot stops ignoring breeding (LootSettingsMenu toggle); the EMERALD keeps the default.
            s.run("cmd Steve cd loot edit cows_1", "click Steve 24", "close Steve", "wait 2");
            String a = spawn(s, "COW 0 64 3"), b = spawn(s, "COW 0 64 4");
            // Bred with no player: nothing custom, vanilla breed exp.
            assertTrue(s.text("breed " + a + " " + b).contains("exp 1"));
            String bred = s.text("breed " + a + " " + b + " Steve");
            // Bred by the player, the cows give the configured 7 exp and no error output; DIAMOND,
            // which no longer ignores breeding, drops x2, while EMERALD, which still ignores it,
            // drops nothing.
            assertTrue(bred.contains("exp 7") && !bred.contains("Error"), bred);
            assertEquals(2, ground(s, "DIAMOND"));
            assertEquals(0, ground(s, "EMERALD"));
        }
    }

    @Test
    void breedingDropsOffGivesNothing(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            createCowDrop(s);
            s.run("cmd Steve cd loot edit cows_1", "click Steve 24", "close Steve", "wait 2");
            // With breeding-drops left at its default, the cows bred by the player give no loot,
            // even the DIAMOND set not to ignore breeding.
            s.run("breed " + spawn(s, "COW 0 64 3") + " " + spawn(s, "COW 0 64 4") + " Steve");
            assertEquals(0, ground(s, "DIAMOND") + ground(s, "EMERALD"));
        }
    }

    /** Two players, loot undead_1 (DIAMOND) needs 50% of the mob's health in damage. */
    static PluginServer damageSetup(Path dir, boolean rewardAll) throws Exception {
        // The caller owns the returned server and closes it with try-with-resources.
        PluginServer s = PluginServer.in(dir).config("MobDrop-Defaults.reward-all-damagers", rewardAll).start();
        s.run("join Steve op");
        createPickerDrop(s, "undead");
        // Slot 33 asks for the damage share, and 50 means 50% of the mob's health.
        s.run("join Alex", "cmd Steve cd loot edit undead_1", "click Steve 33", "chat Steve 50", "wait 1", "close Steve", "wait 2");
        // Checks that the share reached loot.json as 50.0 before any damage test runs.
        assertTrue(Files.readString(s.data("loot.json")).contains("\"DAMAGE_NEEDED_TO_DROP\": \"50.0\""));
        return s;
    }

    @Test
    void damageShareGivesRestrictedLootOnlyToAKillerWithEnoughDamage(@TempDir Path dir) throws Exception {
        try (PluginServer s = damageSetup(dir, false)) {
            // Steve 60%, Alex 40% and the kill: Alex lacks the share.
            String z = spawn(s, "ZOMBIE 0 64 3");
            // Of the zombie's 20 health, the first player deals 12 (60%) and the second player's 8
            // (40%) is the killing blow; the killer misses DIAMOND, while the unrestricted EMERALD
            // drops once.
            s.run("damage Steve " + z + " 12", "damage Alex " + z + " 8");
            assertEquals(0, ground(s, "DIAMOND"));
            assertEquals(1, ground(s, "EMERALD"));
            // Alex's overkill counts only up to the health left (5 of 20 = 25%).
            s.run("clearitems");
            z = spawn(s, "ZOMBIE 0 64 5");
            // 15 leaves 5 health, so the second player's 20 counts as 5 (25%) and still earns no
            // DIAMOND.
            s.run("damage Steve " + z + " 15", "damage Alex " + z + " 20");
            assertEquals(0, ground(s, "DIAMOND"));
            // A killer with 60% gets it.
            z = spawn(s, "ZOMBIE 0 64 7");
            // 8 leaves 12 health, so the killing 20 counts as 12 (60%) and pays DIAMOND x2,
            // bringing the total to 2.
            s.run("damage Steve " + z + " 8", "damage Alex " + z + " 20");
            assertEquals(2, ground(s, "DIAMOND"));
        }
    }

    @Test
    void rewardAllDamagersGivesEachDamagerTheirOwnRoll(@TempDir Path dir) throws Exception {
        try (PluginServer s = damageSetup(dir, true)) {
            String z = spawn(s, "ZOMBIE 0 64 3");
            // Only the reward-all-damagers setting differs from the killer-only test, yet here the
            // first player, who did not land the kill, also gets loot.
            s.run("damage Steve " + z + " 12", "damage Alex " + z + " 8");
            // Steve (60%): DIAMOND and EMERALD; Alex (40%): EMERALD.
            assertEquals(2, ground(s, "DIAMOND"));
            assertEquals(2, ground(s, "EMERALD"));
        }
    }
}
