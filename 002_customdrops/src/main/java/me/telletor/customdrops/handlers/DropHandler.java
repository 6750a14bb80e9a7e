package me.telletor.customdrops.handlers;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;

/**
 * Holds every drop by id; the block, mob and fishing handlers read dropsMap directly.
 */
public class DropHandler {
    // Concurrent, because the auto-save runs off the main thread while drops are added or removed.
    public final Map<String, Drop> dropsMap = new ConcurrentHashMap<>();

    public DropHandler() {
    }

    /**
     * Adding a drop also writes it to file, though the type files skip a drop that is not dirty.
     */
    public void addDrop(Drop drop) {
        this.dropsMap.put(drop.getId(), drop);
        drop.saveToFile();
    }

    /**
     * Marks a new drop dirty so that the save writes it in full.
     */
    public void addAndSaveDrop(Drop drop) {
        this.dropsMap.put(drop.getId(), drop);
        drop.setDirty(true);
        drop.saveToFile();
    }

    /**
     * The map entry is removed before the file entry; the type handler's delete comes back here
     * and finds nothing left to remove.
     */
    public void removeDrop(String id) {
        Drop drop = this.dropsMap.remove(id);
        if (drop != null) {
            drop.deleteFromFile();
        }
    }

    public Drop getDrop(String id) {
        return this.dropsMap.get(id);
    }

    public Collection<Drop> getDropsCollection() {
        return this.dropsMap.values();
    }

    public Collection<String> getDropIdList() {
        return getDropsCollection().stream().map(Drop::getId).collect(Collectors.toList());
    }

    public List<Drop> getSortedDrops() {
        return getDropsCollection().stream()
                .sorted(Comparator.comparing(drop -> drop.getId().toLowerCase()))
                .collect(Collectors.toList());
    }

    public void saveAllToFile() {
        getDropsCollection().forEach(Drop::saveToFile);
    }

    /**
     * The id for a copy: "stone" gives "stone_copy", then "stone_copy2", "stone_copy3" and so on
     * while those are taken.
     */
    public static String nextDupeId(String id) {
        DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();
        String dupeId = id + "_copy";
        int number = 2;
        while (dropHandler.getDrop(dupeId) != null) {
            dupeId = id + "_copy" + number++;
        }
        return dupeId;
    }
}
