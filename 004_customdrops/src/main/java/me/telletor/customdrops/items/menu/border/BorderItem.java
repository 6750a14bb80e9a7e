package me.telletor.customdrops.items.menu.border;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * Blank glass used to frame menus; the empty name hides the tooltip.
 */
public class BorderItem extends ItemBuilder {

    /**
     * Any material is accepted; the caller picks the colour.
     */
    public BorderItem(Material material) {
        super(material);
        setName(" ");
    }
}
