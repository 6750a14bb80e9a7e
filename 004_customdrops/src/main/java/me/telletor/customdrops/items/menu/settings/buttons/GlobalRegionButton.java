/*
 * Lime-dye item that adds the region named "global" to a drop. It then shows the region list again
 * to the clicking player, so the list includes the change.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Adds the region "global" to the drop: the drop then works everywhere outside blacklisted worlds.
 */
public class GlobalRegionButton extends GuiItem {

    public GlobalRegionButton(Drop drop) {
        super(new ItemBuilder(Material.LIME_DYE)
                .setName("&a&lGLOBAL")
                .addLoreLines(
                        "&7The drop works everywhere",
                        "&7outside blacklisted worlds.",
                        "",
                        "Left-Click to add region to " + drop.getId() + ".")
                .build(), click -> {
            click.setCancelled(true);
            drop.addRegion("global");
            // A new RegionListGUI is built on each click, so the list is read from the drop after
            // the region was added.
            new RegionListGUI().show((Player) click.getWhoClicked(), drop);
        });
    }
}
