/*
 * Builds a region icon for two menus, showing the region's display material or a beacon when none
 * is set. The one-argument form manages regions: a left-click opens the region's settings, and any
 * other click deletes the region by name and reopens the region list. The two-argument form picks
 * a region for a drop: any click adds the region name to the drop and reopens the list for that
 * drop.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.menus.regions.RegionSettings;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class RegionListButton extends GuiItem {

    public RegionListButton(Region region) {
        super(new ItemBuilder(region.getDisplay() != null ? region.getDisplay() : Material.BEACON)
                .setName("&c" + region.getName())
                .addLoreLines(
                        "Left-Click to edit.",
                        "Right-Click to delete."
                )
                .build(), click -> {
            // Cancelling the click stops the icon being taken out of the menu.
            click.setCancelled(true);

            if (click.isLeftClick()) {
                RegionSettings.show((Player) click.getWhoClicked(), region);
                return;
            }

            RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
            regionHandler.deleteRegion(region.getName());
            click.getWhoClicked().closeInventory();
            new RegionListGUI().show((Player) click.getWhoClicked(), null);
        });
    }

    public RegionListButton(Region region, Drop drop) {
        super(new ItemBuilder(region.getDisplay() != null ? region.getDisplay() : Material.BEACON)
                .setName("&c" + region.getName())
                .addLoreLines(
                        "Left-Click to add region to " + drop.getId() + "."
                )
                .build(), click -> {
            click.setCancelled(true);
            drop.addRegion(region.getName());
            // The drop is marked dirty so that its save button offers to write the change to file.
            drop.setDirty(true);
            new RegionListGUI().show((Player) click.getWhoClicked(), drop);
        });
    }

}
