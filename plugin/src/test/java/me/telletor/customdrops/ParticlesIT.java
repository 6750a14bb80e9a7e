/*
 * Drives a live server through console lines to set a drop's particle in the edit menus, then
 * checks what the "particles" command reports for each player. pick walks the particle search,
 * types any colour answers and returns their chat replies plus the particle button's lore, so
 * tests can assert on both refusals and the final label. twoParticleDrops builds on pick to set up
 * one plain drop and one dust drop. Each test starts its own server in a temporary folder and
 * closes it through try-with-resources.
 */
package me.telletor.customdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 13: picking a drop's particle (and dust colour) in the menus, and the particles shown to near players. */
class ParticlesIT {

    /** Settings → Particle → search → the first match, then the chat answers; returns what the answers printed. */
    static String pick(PluginServer s, String id, String search, String... answers) {
        // Each click lands on the menu the previous step opened, so the order matters. The "wait
        // 1" after the chat search gives the typed answer a tick to be handled before the next
        // click.
        s.run("cmd Steve cd edit " + id, "click Steve 22", "click Steve 31", "click Steve 4",
                "chat Steve " + search, "wait 1", "click Steve 9");
        StringBuilder out = new StringBuilder();
        // Each answer's output goes on its own line, so a refused colour such as "#zzz" shows its
        // "Invalid colour" reply ahead of the accepted answer's output.
        for (String answer : answers) out.append(s.text("chat Steve " + answer)).append('\n');
        // The lore is read after one more tick, once the last answer has been applied. Closing and
        // waiting two ticks comes before any test reads blockdrops.json, which already holds the
        // choice at that point.
        out.append(s.text("wait 1", "lore Steve 31"));
        s.run("close Steve", "wait 2");
        return out.toString();
    }

    /** Two block drops: STONE with FLAME, DIRT with blue DUST. */
    static void twoParticleDrops(PluginServer s) {
        // Steve is joined as op so he can run the cd commands. The dust drop's RGB answer
        // "0,0,255" is the one later reported as "color #0000FF".
        s.run("join Steve op");
        StartupIT.createBlockDrop(s, "flame", "STONE");
        StartupIT.createBlockDrop(s, "dust", "DIRT");
        pick(s, "flame", "flame");
        pick(s, "dust", "dust", "0,0,255");
    }

    @Test
    void pickAPlainAndADustParticleWhoseBadColourIsRefused(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "flame", "STONE");
            StartupIT.createBlockDrop(s, "dust", "DIRT");
            // FLAME asks no follow-up question, so pick is given no answers.
            assertTrue(pick(s, "flame", "flame").contains("Particle: FLAME"));
            // "#zzz" is refused with "Invalid colour" and the prompt stays open, so the next
            // answer "0,0,255" is taken and shown on the label.
            String dust = pick(s, "dust", "dust", "#zzz", "0,0,255");
            assertTrue(dust.contains("Invalid colour") && dust.contains("Particle: DUST (0,0,255)"), dust);
            String saved = Files.readString(s.data("blockdrops.json"));
            // The file stores particles by namespaced key, such as "minecraft:flame", and the dust
            // colour as the typed RGB string.
            assertTrue(saved.contains("\"minecraft:flame\"") && saved.contains("\"minecraft:dust\"")
                    && saved.contains("\"PARTICLE_COLOR\": \"0,0,255\""), saved);
        }
    }

    @Test
    void nearPlayerSeesBothParticlesFarPlayerAndSpectatorSeeNone(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            twoParticleDrops(s);
            // Alex is teleported to 100 64 100, far from the blocks, and Sam is in spectator mode.
            // The two blocks sit three blocks either side of the origin. "wait 20" gives the
            // particle display time to run before it is read.
            s.run("join Alex", "tp Alex 100 64 100", "join Sam", "gamemode Sam spectator",
                    "setblock 0 64 3 STONE", "setblock 0 64 -3 DIRT", "particles Steve", "wait 20");
            String near = s.text("particles Steve");
            assertTrue(near.contains("FLAME at") && near.contains("color #0000FF"), near);
            // 3 particles on each of the 6 open faces of each block
            assertEquals(36, near.lines().count(), near);
            // Both reports come from one text call, so they are joined in the order the commands
            // ran.
            assertTrue(s.text("particles Alex", "particles Sam").contains("no particles shown to Alex\nno particles shown to Sam"));
        }
    }

    @Test
    void fadeDustAsksAFadeColourAndNoneStopsTheParticles(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "fade", "STONE");
            // The "dust_color" search picks DUST_COLOR_TRANSITION, which needs two colours.
            // "255,0,0" is the start colour. The fade prompt then refuses "300,0,0" with "Invalid
            // colour" and accepts "#00ff00" in hex form.
            String out = pick(s, "fade", "dust_color", "255,0,0", "300,0,0", "#00ff00");
            assertTrue(out.contains("fade to?") && out.contains("Invalid colour")
                    && out.contains("Particle: DUST_COLOR_TRANSITION (255,0,0)"), out);
            // The fade colour is saved as typed, in hex, while the start colour was given as RGB.
            assertTrue(Files.readString(s.data("blockdrops.json")).contains("\"PARTICLE_FADE_COLOR\": \"#00ff00\""));
            // This reopens the particle menu and clicks the same button pick uses after a search,
            // this time with no search typed, which leaves the particle as None.
            s.run("cmd Steve cd edit fade", "click Steve 22", "click Steve 31", "click Steve 9");
            assertTrue(s.text("lore Steve 31").contains("Particle: None"));
            // With the particle cleared, a STONE block right next to Steve shows nothing.
            s.run("close Steve", "setblock 0 64 3 STONE", "wait 20");
            assertTrue(s.text("particles Steve").contains("no particles"));
        }
    }

    @Test
    void placedBlocksAndPlayersWithoutThePermissionSeeNoParticles(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            s.run("join Steve op");
            StartupIT.createBlockDrop(s, "flame", "STONE");
            pick(s, "flame", "flame");
            // Slot 29 of the settings screen asks for a permission, and "cd.vip" is the one Alex
            // lacks while Steve, as op, passes it.
            s.run("cmd Steve cd edit flame", "click Steve 22", "click Steve 29", "chat Steve cd.vip", "wait 1", "close Steve");
            // Steve places the block at z = 3 himself, while the setblock at z = -3 counts as a
            // natural block.
            s.run("join Alex", "give Steve STONE 1", "place Steve 0 64 3 STONE", "setblock 0 64 -3 STONE", "wait 20");
            String shown = s.text("particles Steve");
            // Only the natural block at z = -3 is lit; the placed one at z = 3 is skipped.
            assertEquals(18, shown.lines().filter(l -> l.matches("FLAME at \\S+ \\S+ -\\S+ count 1")).count(), shown);
            // The total line count matching the filtered count shows that no line comes from the
            // placed block.
            assertEquals(18, shown.lines().count(), shown);
            assertTrue(s.text("particles Alex").contains("no particles"));
        }
    }

    @Test
    void mobDropParticleShowsOnNearMatchingMobsOnly(@TempDir Path dir) throws Exception {
        try (PluginServer s = PluginServer.in(dir).start()) {
            // This creates a KILLING drop: the ZOMBIE spawn egg picks the mob, two DIAMOND go into
            // slot 10, and slot 49 saves. The two-tick wait comes before pick reopens the drop.
            s.run("join Steve op", "cmd Steve cd create zomb KILLING", "put Steve 22 ZOMBIE_SPAWN_EGG 1", "click Steve 24",
                    "put Steve 10 DIAMOND 2", "click Steve 49", "close Steve", "wait 2");
            assertTrue(pick(s, "zomb", "flame").contains("Particle: FLAME"));
            s.run("cmd Steve cd edit zomb", "click Steve 22", "click Steve 31");
            // Slot 49 in the particle menu goes back to the drop's settings screen.
            assertTrue(s.text("click Steve 49").contains("open \"Drop Settings: zomb\""));
            // One zombie is near, one is 40 blocks away, and a skeleton, which the drop does not
            // target, is near. Only the near zombie should be lit.
            s.run("close Steve", "spawn ZOMBIE 0 64 3", "spawn ZOMBIE 40 64 3", "spawn SKELETON 0 64 4", "wait 20");
            String shown = s.text("particles Steve");
            assertEquals(3, shown.lines().filter(l -> l.startsWith("FLAME at ")).count(), shown);
            assertEquals(3, shown.lines().count(), shown);
        }
    }

    @Test
    void nothingIsShownWhenParticlesAreDisabled(@TempDir Path dir) throws Exception {
        // config writes Particles.enabled=false into config.yml before the server starts, so the
        // plugin reads it at load.
        try (PluginServer s = PluginServer.in(dir).config("Particles.enabled", false).start()) {
            twoParticleDrops(s);
            // "wait 40" is twice the wait the other tests give the display, so an empty report is
            // not just a matter of timing.
            s.run("setblock 0 64 3 STONE", "wait 40");
            assertTrue(s.text("particles Steve").contains("no particles"));
        }
    }
}
