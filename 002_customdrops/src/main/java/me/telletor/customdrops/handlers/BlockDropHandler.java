package me.telletor.customdrops.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.files.impl.BlockDropFile;
import me.telletor.customdrops.files.impl.PlacedBlockFile;
import me.telletor.customdrops.loot.domain.Loot;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.inventory.meta.SkullMeta;

public class BlockDropHandler {

    private final List<Location> placedBlocks = new ArrayList<>();

    private final DropHandler dropHandler;

    private final BlockDropFile blockDropFile;
    private final PlacedBlockFile placedBlockFile;

    public void save(BlockDrop blockDrop) {
        blockDropFile.save(blockDrop);
    }

    public void delete(String dropId) {
        // The file entry is removed first, then the in-memory drop.
        blockDropFile.delete(dropId);
        dropHandler.removeDrop(dropId);
    }

    public void deleteLoot(BlockDrop blockDrop, Loot loot) {
        // Loot is removed from memory and from the file, so the two stay in step.
        blockDrop.getLootList().remove(loot);
        blockDropFile.deleteLoot(blockDrop.getId(), loot.getId());
    }

    public void load() {
        blockDropFile.load(dropHandler);
    }

    public boolean isCustomDropMaterial(Material material) {
        // Checks only the material type, so for player heads this is true for any head no matter
        // who owns it.
        return dropHandler.dropsMap.values()
                .stream()
                .filter(drop -> drop instanceof BlockDrop)
                .map(drop -> (BlockDrop) drop)
                .anyMatch(blockDrop -> blockDrop.getBlock().getType().equals(material));
    }

    /**
     * Grabs all block drops that have a block type that matches the provided block's type
     *
     * @param block the block to match against
     * @return a list of all block drops that match the provided block
     */
    public List<BlockDrop> getMatches(Block block) {
        // Player heads are matched by owner, not by type, because every player head has the same
        // material.
        if (block.getType() == Material.PLAYER_HEAD) {
            return getSkullMatches((Skull) block.getState());
        }

        return dropHandler.dropsMap.values()
                .stream()
                .filter(drop -> drop instanceof BlockDrop)
                .map(drop -> (BlockDrop) drop)
                .filter(drop -> drop.getBlock().getType().equals(block.getType()))
                .collect(Collectors.toList());
    }

    public List<BlockDrop> getSkullMatches(Skull skull) {
        return dropHandler.dropsMap.values()
                .stream()
                .filter(drop -> drop instanceof BlockDrop)
                .map(drop -> (BlockDrop) drop)
                .filter(blockDrop -> {
                    SkullMeta skullMeta = ((SkullMeta) blockDrop.getBlock().getItemMeta());
                    // A drop whose item has no SkullMeta never matches, and heads without an owner
                    // match each other because both sides are null.
                    return skullMeta != null && Objects.equals(skullMeta.getOwningPlayer(), skull.getOwningPlayer());
                })
                .collect(Collectors.toList());
    }

    public void addPlacedBlock(Location loc) {
        // A list, not a set, is used here, so the same location can be added twice; remove then
        // takes out only one copy.
        placedBlocks.add(loc);
    }

    public void removePlacedBlock(Location loc) {
        placedBlocks.remove(loc);
    }

    public boolean isPlacedBlock(Location loc) {
        return placedBlocks.contains(loc);
    }

    public void savePlacedBlocks() {
        // A one-element array is used so the lambda can change the counter; locations are saved as
        // 0, 1, 2 in list order.
        int[] id = {0};

        placedBlocks.forEach(location -> {
            placedBlockFile.savePlacedBlocks(location, id[0]);
            id[0]++;
        });
    }

    public void loadPlacedBlocks() {
        // Loaded locations are added to the ones already held, so loading twice gives duplicates.
        placedBlocks.addAll(placedBlockFile.getPlacedBlocks());
    }

    public BlockDropHandler(DropHandler dropHandler, BlockDropFile blockDropFile, PlacedBlockFile placedBlockFile) {
        this.dropHandler = dropHandler;
        this.blockDropFile = blockDropFile;
        this.placedBlockFile = placedBlockFile;
    }
}
