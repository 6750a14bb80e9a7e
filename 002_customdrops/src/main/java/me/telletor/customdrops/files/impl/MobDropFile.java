package me.telletor.customdrops.files.impl;

import java.util.List;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.files.domain.DropFile;

import org.apache.commons.lang3.EnumUtils;

import org.bukkit.entity.EntityType;

public class MobDropFile extends DropFile {

    public MobDropFile() {
        super("mobdrops");
    }

    public synchronized void save(MobDrop mobDrop) {
        if (!mobDrop.isDirty()) return;
        // The parent clears the dirty flag first; written with set, so edited triggers replace the stored mobs.
        super.save(mobDrop);
        set(mobDrop.getId() + ".mobs", mobDrop.getEntityTypes().stream().map(EntityType::name).toList());
    }

    public MobDrop getDrop(String id) {
        // An entry of ".mobs" that is not an EntityType name is left out, as unknown blocks are.
        List<EntityType> entities = getStringList(id + ".mobs").stream()
                .filter(name -> EnumUtils.isValidEnum(EntityType.class, name)).map(EntityType::valueOf).toList();

        MobDrop mobDrop = new MobDrop(entities, id);
        setDrop(mobDrop);

        return mobDrop;
    }
}
