package me.telletor.customdrops.items.menu.lists;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * Stands for loot that drops nothing, since AIR cannot be shown in a menu or bundle.
 */
public class DropNothingItem extends ItemBuilder {

    public DropNothingItem() {
        super(Material.BARRIER);
        setName("&cDrop Nothing");
        // Name and lore are fixed; no loot data is read here.
        addLoreLines("&7This loot entry drops nothing.");
    }
}
