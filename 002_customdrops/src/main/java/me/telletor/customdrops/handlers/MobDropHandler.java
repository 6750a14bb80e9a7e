package me.telletor.customdrops.handlers;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.files.impl.MobDropFile;
import me.telletor.customdrops.loot.domain.Loot;

import org.bukkit.entity.EntityType;

public class MobDropHandler {

    private final DropHandler dropHandler;

    private final MobDropFile mobDropFile;

    public void save(MobDrop mobDrop) {
        mobDropFile.save(mobDrop);
    }

    public void delete(String dropId) {
        mobDropFile.delete(dropId);
        dropHandler.removeDrop(dropId);
    }

    public void load() {
        // Each saved id is turned into a drop and registered; one bad entry throws and stops the
        // rest of the loop.
        mobDropFile.getKeys().forEach(id -> dropHandler.addDrop(mobDropFile.getDrop(id)));
    }

    /**
     * Grabs all mob drops that have a mob type that matches the provided entity type.
     *
     * @param t the entity type to match
     * @return a list of all mob drops that match the provided entity type
     */
    public List<MobDrop> getMatches(EntityType t) {
        List<MobDrop> dropsList = new ArrayList<>();

        // Several drops can share one mob type, and all of them are returned.
        for (Drop d : dropHandler.dropsMap.values()) {
            if (d instanceof MobDrop drop) {
                if (drop.getMob() == t) {
                    dropsList.add(drop);
                }
            }
        }
        return dropsList;
    }

    /**
     * Grabs the first mob drop found that has a mob type that matches the provided entity type.
     *
     * @param mob the entity type to match
     * @return the first matching mob drop, or null if none matches
     */
    public MobDrop getDrop(EntityType mob) {
        // Order follows the map's iteration order, so when several drops share a mob, which one is
        // "first" depends on that order.
        for (Drop d : dropHandler.dropsMap.values()) {
            if (d instanceof MobDrop) {
                if (((MobDrop) d).getMob() == mob) {
                    return (MobDrop) d;
                }
            }
        }
        return null;

    }

    public void deleteLoot(MobDrop mobDrop, Loot loot) {
        // Keeps the in-memory loot list and the file in step.
        mobDrop.getLootList().remove(loot);
        mobDropFile.deleteLoot(mobDrop.getId(), loot.getId());
    }

    public MobDropHandler(DropHandler dropHandler, MobDropFile mobDropFile) {
        this.dropHandler = dropHandler;
        this.mobDropFile = mobDropFile;
    }
}
