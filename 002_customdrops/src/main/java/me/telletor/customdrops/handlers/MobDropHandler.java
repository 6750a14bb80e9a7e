package me.telletor.customdrops.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.files.impl.MobDropFile;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.persistence.PersistentDataType;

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
        // Each saved id is turned into a drop and registered.
        mobDropFile.getKeys().forEach(id -> dropHandler.addDrop(mobDropFile.getDrop(id)));
    }

    /**
     * Reads each mob drop's Xenith condition and action ids again, now that every action type is
     * registered.
     */
    public void refreshActionsConditions() {
        getMobDrops().forEach(mobDropFile::setXenithIds);
    }

    public boolean notCustomDropEntityType(EntityType entityType) {
        return getMatches(entityType).isEmpty();
    }

    /**
     * Grabs all mob drops that have a mob type that matches the provided entity type.
     *
     * @param entityType the entity type to match
     * @return a list of all mob drops that match the provided entity type
     */
    public List<MobDrop> getMatches(EntityType entityType) {
        List<MobDrop> dropsList = new ArrayList<>();

        // Several drops can share one mob type, and all of them are returned.
        for (Drop d : dropHandler.dropsMap.values()) {
            if (d instanceof MobDrop drop) {
                if (drop.getEntityTypes().contains(entityType)) {
                    dropsList.add(drop);
                }
            }
        }
        return dropsList;
    }

    public List<MobDrop> getMatches(Entity entity) {
        return getMatches(entity.getType());
    }

    /**
     * The matching drops that give drops for breeding.
     */
    public List<MobDrop> getBreedingMatches(Entity entity) {
        return getMatches(entity).stream()
                .filter(mobDrop -> mobDrop.getSettingHolder().getBoolean(SettingName.BREEDING_DROPS))
                .collect(Collectors.toList());
    }

    /**
     * True when a matching drop needs the damage each player dealt: loot with a damage share, or
     * a drop that rewards all damagers.
     */
    public boolean anyDropsWithDropRestriction(Entity entity) {
        return getMatches(entity).stream()
                .anyMatch(mobDrop -> mobDrop.hasDamageDropRestriction()
                        || mobDrop.getSettingHolder().getBoolean(SettingName.REWARD_ALL_DAMAGERS));
    }

    /**
     * Stores the spawn reason in the entity's persistent data, where the spawn-reason blacklist
     * and the particle task read it.
     */
    public void setMobSpawnReason(LivingEntity entity, SpawnReason spawnReason) {
        entity.getPersistentDataContainer().set(new NamespacedKey(CustomDrops.getInstance(), "spawn-reason"),
                PersistentDataType.STRING, spawnReason.name());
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
                if (((MobDrop) d).getEntityTypes().contains(mob)) {
                    return (MobDrop) d;
                }
            }
        }
        return null;

    }

    private List<MobDrop> getMobDrops() {
        return dropHandler.dropsMap.values().stream()
                .filter(drop -> drop instanceof MobDrop)
                .map(drop -> (MobDrop) drop)
                .collect(Collectors.toList());
    }

    public MobDropHandler(DropHandler dropHandler, MobDropFile mobDropFile) {
        this.dropHandler = dropHandler;
        this.mobDropFile = mobDropFile;
    }
}
