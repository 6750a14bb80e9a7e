package me.telletor.customdrops.files.impl;

import java.util.Objects;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.files.domain.DropFile;
import me.telletor.customdrops.handlers.DropHandler;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlockDropFile extends DropFile {

    public BlockDropFile() {
        super("blockdrops");
    }

    public void save(BlockDrop blockDrop) {
        // Unchanged drops are skipped, so nothing is written for them, not even the shared fields
        // saved by the parent.
        if (!blockDrop.isDirty()) {
            return;
        }
        String dropId = blockDrop.getId();
        set(dropId + ".block", blockDrop.getBlock().getType());
        set(dropId + ".placedDrops", blockDrop.isPlacedDrops());
        set(dropId + ".silktouch", blockDrop.isSilktouch());
        super.save(blockDrop);
    }

    public void load(DropHandler dropHandler) {
        // Every top-level key is taken as one drop id.
        singleLayerKeySet().forEach(dropId -> dropHandler.addDrop(getDrop(dropId)));

    }

    private BlockDrop getDrop(String dropId) {
        // Material.getMaterial returns null for an unknown or missing name, so requireNonNull
        // makes one bad ".block" entry throw and stop the loading of that drop.
        ItemStack item = new ItemStack(Objects.requireNonNull(Material.getMaterial(getString(dropId + ".block"))));
        boolean placedDrops = getBoolean(dropId + ".placedDrops");
        boolean fortune = getBoolean(dropId + ".fortune");
        boolean silktouch = getBoolean(dropId + ".silktouch");
        boolean bagDropMode = getBoolean(dropId + ".bagDropMode");
        boolean ignoreChances = getBoolean(dropId + ".ignoreChances");
        int dropAmount = getInt(dropId + ".dropAmount");

        // Fortune is passed in, but bag mode, ignore-chances and drop amount are only applied
        // after setDrop has filled in the shared drop fields.
        BlockDrop drop = new BlockDrop(item, placedDrops, silktouch, null, 0, false, fortune, dropId);
        setDrop(drop);

        drop.setBagDropMode(bagDropMode);
        drop.setIgnoreChances(ignoreChances);
        drop.setDropAmount(dropAmount);

        return drop;
    }
}
