// Test of the SimplixStorage stand-in (de.leonhard.storage.Json): dotted paths, prefix, sections, reload.
package de.leonhard.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonTest {

    @TempDir
    Path dir;

    @Test
    void storesNestedPathsAndReadsThemBack() throws Exception {
        Json json = new Json("drops", dir.resolve("CustomDrops").toString());
        assertTrue(Files.isRegularFile(dir.resolve("CustomDrops/drops.json")));
        json.set("stone.xp", 5);
        json.set("stone.drops", "");
        json.setDefault("stone.drops.1.chance", 50.5);
        json.setDefault("stone.drops.1.chance", 1);
        json.set("stone.regions", List.of("a", "b"));
        json.set("stone.type", Thread.State.NEW);
        json.setPathPrefix("region1");
        json.setDefault("cornerone", Map.of("world", "world", "x", 10.7));
        json.set("gone", true);
        json.remove("gone");

        Json back = new Json("drops", dir.resolve("CustomDrops").toString());
        assertEquals(Set.of("stone", "region1"), back.singleLayerKeySet());
        assertEquals(5, back.getInt("stone.xp"));
        assertEquals(50.5, back.getSection("stone.drops").getDouble("1.chance"));
        assertEquals(Set.of("1"), back.getSection("stone.drops").singleLayerKeySet());
        assertEquals(List.of("a", "b"), back.getStringList("stone.regions"));
        assertEquals("NEW", back.getString("stone.type"));
        assertEquals("world", back.get("region1.cornerone.world"));
        assertEquals(10, back.getInt("region1.cornerone.x"));
        assertFalse(back.contains("region1.gone"));
        assertEquals("", back.getString("missing"));
        assertTrue(back.getSection("stone.actions").singleLayerKeySet().isEmpty());
        back.set("stone", null);
        assertEquals(Set.of("region1"), new Json("drops", dir.resolve("CustomDrops").toString()).singleLayerKeySet());
    }
}
