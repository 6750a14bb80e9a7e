/*
 * Supplies the Loot navigation icon: the drop form cancels the click and opens DropLootListMenu
 * for that drop, while the no-argument form only cancels the click and carries no lore.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class LootButton extends GuiItem {

    public LootButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.GRASS_BLOCK)
                .setName("&a&lLoot")
                .addLoreLines(
                        "Click to edit the loot",
                        "that is dropped.")
                .build(), click -> {
            // Cancelling before opening the next menu stops the icon from being picked up from the
            // current inventory.
            click.setCancelled(true);
            DropLootListMenu.show(player, drop);
        });
    }

    public LootButton() {
        super(new ItemBuilder(Material.GRASS_BLOCK)
                .setName("&a&lLoot")
                .build(), click -> {
            click.setCancelled(true);
        });
    }
}
