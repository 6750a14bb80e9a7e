package me.telletor.customdrops.files.impl;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.files.domain.DropFile;

import org.bukkit.entity.EntityType;

public class MobDropFile extends DropFile {

    public MobDropFile() {
        super("mobdrops");
    }

    public void save(MobDrop mobDrop) {
        if (!mobDrop.isDirty()) return;
        // setDefault writes the mob only when no value is there yet, so the mob of an existing
        // entry stays as it is.
        setDefault(mobDrop.getId() + ".mob", mobDrop.getMob());
        super.save(mobDrop);
    }

    public MobDrop getDrop(String id) {
        // valueOf throws if ".mob" is missing or is not an EntityType name.
        EntityType entity = EntityType.valueOf(getString(id + ".mob"));
        boolean fortune = getBoolean(id + ".fortune");
        boolean bagDropMode = getBoolean(id + ".bagDropMode");
        boolean ignoreChances = getBoolean(id + ".ignoreChances");
        int dropAmount = getInt(id + ".dropAmount");

        MobDrop mobDrop = new MobDrop(entity, null, 0, false, fortune, id);
        setDrop(mobDrop);

        mobDrop.setBagDropMode(bagDropMode);
        mobDrop.setIgnoreChances(ignoreChances);
        mobDrop.setDropAmount(dropAmount);

        return mobDrop;
    }
}
