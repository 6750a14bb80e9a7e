/*
 * Crafting-table item bound to the player and drop given at construction. A click always opens a
 * new LootCreateMenu for that same pair.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Opens the loot creation menu; the new loot is added to this drop.
 */
public class LootCreateButton extends GuiItem {

    public LootCreateButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.CRAFTING_TABLE)
                .setName("&a&lCreate New Loot")
                .addLoreLines("Left-Click to add new items", "as loot for this drop.")
                .build(), click -> {
            // The click is cancelled so the table stays in its slot before the creation menu
            // replaces this one.
            click.setCancelled(true);
            new LootCreateMenu().show(player, drop);
        });
    }
}
