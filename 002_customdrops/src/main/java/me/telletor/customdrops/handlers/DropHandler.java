package me.telletor.customdrops.handlers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;

/**
 * Holds every drop by id; the block and mob handlers read dropsMap directly.
 */
public class DropHandler {
    private final CustomDrops main;
    public final Map<String, Drop> dropsMap = new HashMap<>();

    public DropHandler(CustomDrops main) {
        this.main = main;
    }

    /**
     * Adding a drop also writes it to file at once, so a drop that is added is persisted right
     * away.
     */
    public void addDrop(Drop drop) {
        this.dropsMap.put(drop.getId(), drop);
        if (drop instanceof BlockDrop) {
            this.main.getFileHandler().saveBlockDrop((BlockDrop) drop);
        } else if (drop instanceof MobDrop) {
            this.main.getFileHandler().saveMobDrop((MobDrop) drop);
        }
    }

    /**
     * The file entry is deleted before the map entry for the same drop id.
     */
    public void removeDrop(Drop drop) {
        this.main.getFileHandler().deleteDrop(drop);
        this.dropsMap.remove(drop.getId());
    }

    public Drop getDrop(String id) {
        return this.dropsMap.get(id);
    }

    public Collection<Drop> getDropsCollection() {
        return this.dropsMap.values();
    }

    public Collection<String> getDropIdsList() {
        return getDropsCollection().stream().map(Drop::getId).collect(Collectors.toList());
    }

    /**
     * Only the stored file entry is touched; callers remove the loot from the drop's own list
     * themselves.
     */
    public void deleteLoot(String dropId, int id) {
        this.main.getFileHandler().deleteDropLoot(dropId, id);
    }

    /**
     * Every drop is marked dirty, even one that never held the condition.
     */
    public void removeConditionFromDrops(String conditionId) {
        getDropsCollection().forEach(drop -> {
            drop.getConditionsList().remove(conditionId);
            drop.setDirty(true);
        });
    }
}
