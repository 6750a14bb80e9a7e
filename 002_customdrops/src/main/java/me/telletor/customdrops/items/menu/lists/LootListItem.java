/*
 * Builds the menu icon for one loot entry of a drop: a copy of the loot item with its chance and
 * permission added as lore. A right-click removes the loot from the drop's list and through the
 * drop handler, then reopens the loot list; any other click opens that loot's settings.
 */
package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.entity.Player;

public class LootListItem extends GuiItem {
    public LootListItem(Player player, Loot loot, Drop drop) {
        // The stack is cloned so the added lore does not change the loot's own item.
        super(new ItemBuilder(loot.getDrop().clone())
                .addLoreLines(
                        "",
                        "Chance: " + loot.getChance(),
                        "Permission: " + loot.getPermission(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                )
                .build(), click -> {
            click.setCancelled(true);
            if (click.isRightClick()) {
                drop.getLootList().remove(loot);
                CustomDrops.getInstance().getDropHandler().deleteLoot(drop.getId(), loot.getId());
                DropLootListMenu.show(player, drop);
            } else {
                LootSettingsMenu.show(player, loot, drop);
            }
        });
    }
}
