package me.telletor.customdrops.handlers;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.files.impl.BlockDropFile;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.inventory.meta.SkullMeta;

public class BlockDropHandler {

    /**
     * Drop material (the item a player picks) to the block it grows as, e.g. CARROT to CARROTS.
     */
    private static final Map<Material, Material> CROPS = Map.of(
            Material.WHEAT_SEEDS, Material.WHEAT,
            Material.CARROT, Material.CARROTS,
            Material.POTATO, Material.POTATOES,
            Material.BEETROOT_SEEDS, Material.BEETROOTS,
            Material.MELON_SEEDS, Material.MELON_STEM,
            Material.PUMPKIN_SEEDS, Material.PUMPKIN_STEM,
            Material.COCOA_BEANS, Material.COCOA,
            Material.SWEET_BERRIES, Material.SWEET_BERRY_BUSH,
            Material.GLOW_BERRIES, Material.CAVE_VINES
    );

    private final DropHandler dropHandler;

    private final BlockDropFile blockDropFile;

    public void save(BlockDrop blockDrop) {
        blockDropFile.save(blockDrop);
    }

    public void delete(String dropId) {
        // The file entry is removed first, then the in-memory drop.
        blockDropFile.delete(dropId);
        dropHandler.removeDrop(dropId);
    }

    public void load() {
        blockDropFile.load(dropHandler);
    }

    /**
     * Reads each block drop's Xenith condition and action ids again, now that every action type is
     * registered.
     */
    public void refreshActionsConditions() {
        getBlockDrops().forEach(blockDropFile::setXenithIds);
    }

    /**
     * The crop block for a drop material, or null when the material is not a seed or crop item.
     */
    public static Material getCropMaterial(Material material) {
        return CROPS.get(material);
    }

    public boolean notCustomDropMaterial(Material material) {
        // Checks only the material type, so for player heads this is false for any head no matter
        // who owns it.
        return getBlockDrops().noneMatch(blockDrop -> appliesTo(blockDrop, material));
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

        return getMatches(block.getType());
    }

    public List<BlockDrop> getMatches(Material material) {
        return getBlockDrops()
                .filter(drop -> appliesTo(drop, material))
                .collect(Collectors.toList());
    }

    public List<BlockDrop> getSkullMatches(Skull skull) {
        return getBlockDrops()
                .filter(blockDrop -> blockDrop.getBlocks().stream().anyMatch(block -> {
                    if (block.getType() != Material.PLAYER_HEAD) return false;
                    SkullMeta skullMeta = ((SkullMeta) block.getItemMeta());
                    // A drop whose item has no SkullMeta never matches, and heads without an owner
                    // match each other because both sides are null.
                    return skullMeta != null && Objects.equals(skullMeta.getOwningPlayer(), skull.getOwningPlayer());
                }))
                .collect(Collectors.toList());
    }

    private Stream<BlockDrop> getBlockDrops() {
        return dropHandler.dropsMap.values()
                .stream()
                .filter(drop -> drop instanceof BlockDrop)
                .map(drop -> (BlockDrop) drop);
    }

    private static boolean appliesTo(BlockDrop blockDrop, Material material) {
        return blockDrop.appliesToMaterial(material)
                || blockDrop.getMaterials().stream().anyMatch(dropMaterial -> getCropMaterial(dropMaterial) == material);
    }

    public BlockDropHandler(DropHandler dropHandler, BlockDropFile blockDropFile) {
        this.dropHandler = dropHandler;
        this.blockDropFile = blockDropFile;
    }
}
