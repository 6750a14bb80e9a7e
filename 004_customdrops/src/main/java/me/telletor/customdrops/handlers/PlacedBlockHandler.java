package me.telletor.customdrops.handlers;

import com.jeff_media.customblockdata.CustomBlockData;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataType;

/**
 * Marks blocks placed by players in the block's own data (CustomBlockData), so the mark stays with
 * the block and is removed when the block breaks.
 */
public class PlacedBlockHandler {

    @Getter private static PlacedBlockHandler instance;

    private final CustomDrops plugin;
    private final NamespacedKey placedKey;

    public PlacedBlockHandler(CustomDrops plugin) {
        this.plugin = plugin;
        this.placedKey = new NamespacedKey(plugin, "placed");
        // Each new handler replaces the one returned by getInstance.
        instance = this;
    }

    public void addPlacedBlockData(Block block) {
        // Only the key's presence is checked; the byte value is never read.
        new CustomBlockData(block, plugin).set(placedKey, PersistentDataType.BYTE, (byte) 1);
    }

    public boolean isPlacedBlock(Block block) {
        // A new CustomBlockData view on each call; nothing is cached.
        return new CustomBlockData(block, plugin).has(placedKey, PersistentDataType.BYTE);
    }
}
