/*
 * Supplies the Actions navigation icon in three forms: for a drop, for one loot entry of a drop,
 * and as an inert placeholder. The first two open ActionsListMenu with the same owners they were
 * built with, and the third only cancels the click.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionsListMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/*
This item opens the action list menu showing all of the actions associated
with this drop. Elements of the list can be removed when right-clicked.
 */
public class ActionsButton extends GuiItem {

    public ActionsButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.ACTIVATOR_RAIL)
                .setName("&a&lActions")
                .addLoreLines(
                        "Click to manage the actions",
                        "for this drop.")
                .build(), click -> {
            new ActionsListMenu()
                    .show(player, drop);
        });
    }

    public ActionsButton(Player player, Drop drop, Loot loot) {
        super(new ItemBuilder(Material.ACTIVATOR_RAIL)
                .setName("&a&lActions")
                .addLoreLines(
                        "Click to manage the actions",
                        "for this drop.")
                .build(), click -> {
            // Drop is passed before loot here, matching this constructor's order rather than
            // ActionListItem's loot-then-drop order.
            new ActionsListMenu()
                    .show(player, drop, loot);
        });
    }

    /**
     * Shows the same icon with no lore and no menu behind it; cancelling keeps the icon from being
     * taken out of the inventory.
     */
    public ActionsButton() {
        super(new ItemBuilder(Material.ACTIVATOR_RAIL)
                .setName("&a&lActions")
                .build(), click -> {
            click.setCancelled(true);
        });
    }
}
