/*
 * Filled-map menu item for a drop's regions, in two forms. One form has lore and opens the drop's
 * region list. The other is a bare header without lore. Both cancel the click, so the map cannot
 * be picked up.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.regions.DropRegionsListMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class RegionsButton extends GuiItem {

    /**
     * Opens the list of the drop's regions.
     */
    public RegionsButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.FILLED_MAP)
                .setName("&a&lRegions")
                .addLoreLines(
                        "Click to manage the regions",
                        "where this drop works.")
                .build(), click -> {
            // The click is cancelled before the menu switch, so the map is not moved when the
            // region list opens.
            click.setCancelled(true);
            DropRegionsListMenu.show(player, drop);
        });
    }

    /**
     * Display-only header; clicking does nothing but cancel the click.
     */
    public RegionsButton() {
        super(new ItemBuilder(Material.FILLED_MAP)
                .setName("&a&lRegions")
                .build(), click -> click.setCancelled(true));
    }
}
