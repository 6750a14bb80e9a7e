package me.telletor.customdrops.files.impl;

import java.util.List;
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

    public synchronized void save(BlockDrop blockDrop) {
        // Unchanged drops are skipped, so nothing is written for them, not even the shared fields
        // saved by the parent.
        if (!blockDrop.isDirty()) {
            return;
        }
        // The parent clears the dirty flag before anything is written, so the blocks come after it.
        super.save(blockDrop);
        String dropId = blockDrop.getId();
        set(dropId + ".blocks", blockDrop.getMaterials().stream().map(Material::name).toList());
    }

    public void load(DropHandler dropHandler) {
        // Every top-level key is taken as one drop id.
        singleLayerKeySet().forEach(dropId -> dropHandler.addDrop(getDrop(dropId)));

    }

    private BlockDrop getDrop(String dropId) {
        // Material.getMaterial returns null for an unknown or missing name; such entries are
        // left out of the drop's blocks.
        List<ItemStack> blocks = getStringList(dropId + ".blocks").stream()
                .map(Material::getMaterial)
                .filter(Objects::nonNull)
                .map(ItemStack::new)
                .toList();

        // Settings (fortune, bag mode, ignore-chances, drop amount, ...) all come back through
        // setDrop's settings map.
        BlockDrop drop = new BlockDrop(blocks, dropId);
        setDrop(drop);

        return drop;
    }
}
