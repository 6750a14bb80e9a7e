package me.telletor.customdrops.handlers;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.files.impl.LootFile;
import me.telletor.customdrops.loot.domain.Loot;

/**
 * Every loot entry by id; drops refer to loot by these ids.
 */
public class LootHandler {

    private final LootFile lootFile;

    private final Map<String, Loot> lootMap = new ConcurrentHashMap<>();

    public LootHandler(LootFile lootFile) {
        this.lootFile = lootFile;
    }

    /**
     * Registers the loot and marks it dirty, so it is saved with the next loot save.
     */
    public void addLoot(Loot loot) {
        lootMap.put(loot.getId(), loot);
        loot.setDirty(true);
    }

    /**
     * Removes the loot from the handler, its file and every drop that lists it.
     */
    public void removeLoot(Loot loot) {
        lootMap.remove(loot.getId());
        lootFile.delete(loot.getId());
        // Every drop is visited, because nothing here records which drops list this loot.
        CustomDrops.getInstance().getDropHandler().getDropsCollection().forEach(drop -> drop.removeLoot(loot));
    }

    public Optional<Loot> getLootById(String id) {
        // A null id gives empty, since ConcurrentHashMap.get throws on null.
        return id == null ? Optional.empty() : Optional.ofNullable(lootMap.get(id));
    }

    public Collection<Loot> getLootCollection() {
        // A live view: later adds and removals show through it.
        return lootMap.values();
    }

    public void loadFromFile() {
        // Replaces any loot already held under the same id.
        lootFile.getKeys().forEach(id -> lootMap.put(id, lootFile.getLoot(id)));
    }

    public void saveAllToFile() {
        lootMap.values().forEach(this::save);
    }

    public void saveDirtyToFile() {
        // Skips entries that are not dirty.
        lootMap.values().stream().filter(Loot::isDirty).forEach(this::save);
    }

    /**
     * Loot writes itself under a path prefix, so the whole write holds the file and the prefix is
     * cleared after it.
     */
    public void save(Loot loot) {
        synchronized (lootFile) {
            loot.saveToFile(lootFile);
            lootFile.setPathPrefix(null);
        }
    }

    /**
     * Reads each loot's Xenith condition and action ids again, now that every action type is
     * registered.
     */
    public void refreshConditionsActions() {
        lootMap.values().forEach(lootFile::setXenithIds);
    }
}
