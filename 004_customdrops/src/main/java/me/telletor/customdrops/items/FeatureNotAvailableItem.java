package me.telletor.customdrops.items;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * Shown in place of a setting that only works for another drop type.
 */
public class FeatureNotAvailableItem extends ItemBuilder {

    public FeatureNotAvailableItem(String feature, String type) {
        // Only builds the look; what a click does is left to the menu.
        super(Material.GRAY_DYE);
        setName("&7" + feature);
        addLoreLines("", "&cOnly available for: " + type);
    }
}
