/*
 * Supplies the Conditions navigation icon for a drop, for one loot entry of a drop, or as an inert
 * placeholder. Each handler cancels the click first so the icon stays in place, and the first two
 * then open DropConditionsMenu for the drop alone or for the loot within it.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.conditions.DropConditionsMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ConditionsButton extends GuiItem {

    public ConditionsButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&a&lConditions")
                .addLoreLines(
                        "Click to edit the conditions",
                        "for this drop.")
                .build(), click -> {
            click.setCancelled(true);
            new DropConditionsMenu().show(player, drop);
        });
    }

    /**
     * Opens the condition editor for one loot entry of the drop.
     */
    public ConditionsButton(Player player, Drop drop, Loot loot) {
        // Only the last lore line differs from the drop form, naming the loot instead of the drop.
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&a&lConditions")
                .addLoreLines(
                        "Click to edit the conditions",
                        "for this loot.")
                .build(), click -> {
            click.setCancelled(true);
            new DropConditionsMenu().show(player, drop, loot);
        });
    }

    /**
     * Shows the icon without lore and opens nothing when clicked.
     */
    public ConditionsButton() {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&a&lConditions")
                .build(), click -> {
            click.setCancelled(true);
        });
    }
}
