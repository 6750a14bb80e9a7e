/*
 * Builds the menu button for one loot entry of a drop: the loot's display item with its chance and
 * permission appended to the lore. Right click removes the loot from the drop and reopens the
 * list; any other click opens the loot's settings menu.
 */
package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.entity.Player;

public class LootListButton extends GuiItem {

    public LootListButton(Player player, Loot loot, Drop drop) {
        // The display item is cloned so the extra lore lines go on a copy, not on the loot's own
        // display item.
        super(new ItemBuilder(loot.getDisplayItem().clone())
                .addLoreLines(
                        "",
                        "Chance: " + loot.getChance(),
                        "Permission: " + loot.getPermission(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), click -> {
            // Cancelling keeps the button from being taken out of the menu.
            click.setCancelled(true);

            if (click.isRightClick()) {
                drop.removeLoot(loot);
                // Showing the list again makes the removed entry disappear from the menu.
                DropLootListMenu.show(player, drop);
                return;
            }

            LootSettingsMenu.show(player, loot, drop);
        });
    }
}
