/*
 * Builds a grass-block menu item labelled Loot in two forms; the two-argument form opens the loot
 * list menu for the given drop when clicked, while the no-argument form does nothing but cancel
 * the click.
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
                .addLoreLines("Click to edit the loot",
                        "that this block drops.").build(),
                click -> {
                    // The click is cancelled first so the icon stays in the menu instead of being
                    // picked up.
                    click.setCancelled(true);
                    DropLootListMenu.show(player, drop);
                }
        );
    }

    /**
     * Display-only variant with no lore and no action beyond cancelling the click.
     */
    public LootButton() {
        super(new ItemBuilder(Material.GRASS_BLOCK)
                .setName("&a&lLoot")
                .build(),
                click -> click.setCancelled(true)
        );
    }

}
