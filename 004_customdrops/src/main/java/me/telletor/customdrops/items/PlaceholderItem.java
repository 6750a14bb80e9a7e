package me.telletor.customdrops.items;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * Filler for an empty button slot in a settings menu.
 */
public class PlaceholderItem extends ItemBuilder {

    public PlaceholderItem() {
        super(Material.LIGHT_GRAY_STAINED_GLASS_PANE);
        // A single space, so the name shows blank.
        setName(" ");
    }
}
