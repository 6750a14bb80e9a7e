/*
 * Links FishingDropFile to the shared DropHandler. load builds each drop whose id is stored in the
 * file and registers it. delete removes a drop from both places. save passes straight to the file,
 * which skips drops that are not dirty.
 */
package me.telletor.customdrops.handlers;

import java.util.List;

import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.files.impl.FishingDropFile;

public class FishingDropHandler {

    private final DropHandler dropHandler;

    private final FishingDropFile fishingDropFile;

    public FishingDropHandler(DropHandler dropHandler, FishingDropFile fishingDropFile) {
        this.dropHandler = dropHandler;
        this.fishingDropFile = fishingDropFile;
    }

    public void save(FishingDrop fishingDrop) {
        fishingDropFile.save(fishingDrop);
    }

    public void delete(String dropId) {
        // The file entry and the registered drop are separate, so both must go, or the drop would
        // come back on the next load.
        fishingDropFile.delete(dropId);
        dropHandler.removeDrop(dropId);
    }

    public void load() {
        fishingDropFile.getKeys().forEach(id -> dropHandler.addDrop(fishingDropFile.getDrop(id)));
    }

    public void refreshActionsConditions() {
        // Reads the Xenith ids from the file again for each registered fishing drop.
        getFishingDrops().forEach(fishingDropFile::setXenithIds);
    }

    /**
     * Every fishing drop; each applies to any catch.
     */
    public List<FishingDrop> getFishingDrops() {
        return dropHandler.dropsMap.values().stream()
                .filter(drop -> drop instanceof FishingDrop)
                .map(drop -> (FishingDrop) drop)
                .toList();
    }
}
