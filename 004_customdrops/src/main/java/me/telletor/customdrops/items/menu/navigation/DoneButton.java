/*
 * Item builder for a lime glass pane named DONE in bold green, with no click action of its own.
 */
package me.telletor.customdrops.items.menu.navigation;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class DoneButton extends ItemBuilder {

    public DoneButton() {
        super(Material.LIME_STAINED_GLASS_PANE);
        setName("&a&lDONE");
    }
}
