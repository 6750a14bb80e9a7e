/*
 * Reads and removes loot entries by id. getLoot builds a Loot from the item and settings stored
 * under its id, then calls setXenithIds. Each method is synchronized on the file, the same monitor
 * LootHandler.save locks, so reads never interleave with a loot writing itself.
 */
package me.telletor.customdrops.files.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.Serialization;

/**
 * Every loot entry by id: its item, settings map and Xenith condition and action ids.
 */
public class LootFile extends JsonFile {

    public LootFile() {
        super("loot");
    }

    public Set<String> getKeys() {
        return singleLayerKeySet();
    }

    public synchronized Loot getLoot(String id) {
        Loot loot = new Loot(id);
        loot.setItemToDrop(Serialization.deserialize(getString(id + ".drop")));

        Map<String, String> settings = new LinkedHashMap<>();
        // Each key under <id>.settings becomes one map entry; for loot x, key chance is read from
        // x.settings.chance. LinkedHashMap keeps the file's key order.
        singleLayerKeySet(id + ".settings").forEach(key -> settings.put(key, getString(id + ".settings." + key)));
        loot.getSettingHolder().populateFromFile(settings);
        setXenithIds(loot);
        return loot;
    }

    public synchronized void setXenithIds(Loot loot) {
        String id = loot.getId();
        // Only loot that has a Xenith delegate reads the two id lists.
        loot.getXenithDelegate().ifPresent(delegate -> delegate.loadIds(getStringList(id + ".conditions"), getStringList(id + ".actions")));
    }

    public synchronized void delete(String id) {
        remove(id);
    }
}
