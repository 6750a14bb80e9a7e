/*
 * Keeps fishing drops in the DropFile named fishingdrops. save writes a drop only when it is
 * marked dirty, and getDrop creates a new drop with the given id and fills it through setDrop.
 */
package me.telletor.customdrops.files.impl;

import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.files.domain.DropFile;

public class FishingDropFile extends DropFile {

    public FishingDropFile() {
        super("fishingdrops");
    }

    public synchronized void save(FishingDrop fishingDrop) {
        if (!fishingDrop.isDirty()) return;
        super.save(fishingDrop);
    }

    public FishingDrop getDrop(String id) {
        FishingDrop fishingDrop = new FishingDrop(id);
        setDrop(fishingDrop);

        return fishingDrop;
    }
}
