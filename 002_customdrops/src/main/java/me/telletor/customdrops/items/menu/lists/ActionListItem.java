/*
 * Menu button for one action in a drop's or loot's action list: left click opens the action
 * editor, and right click removes the action and reopens the list.
 */
package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionEditMenu;
import me.telletor.customdrops.menus.actions.ActionListMenu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ActionListItem extends GuiItem {

    /**
     * Shift clicks also count as left or right clicks, and other clicks such as middle do nothing;
     * the clicker is cast to Player.
     */
    public ActionListItem(@NotNull ItemStack item, Drop drop, Action action) {
        super(item, click -> {
            if (click.getClick().isLeftClick()) {
                new ActionEditMenu().show((Player) click.getWhoClicked(), drop, action);
            } else if (click.isRightClick()) {
                drop.getActionList().remove(action);
                // The list menu is rebuilt after the removal so the deleted action no longer
                // shows.
                new ActionListMenu().show((Player) click.getWhoClicked(), drop);
            }
        });
    }

    public ActionListItem(@NotNull ItemStack item, Loot loot, Drop drop, Action action) {
        super(item, click -> {
            if (click.getClick().isLeftClick()) {
                new ActionEditMenu().show((Player) click.getWhoClicked(), loot, drop, action);
            } else if (click.isRightClick()) {
                loot.getActionList().remove(action);
                new ActionListMenu().show((Player) click.getWhoClicked(), loot, drop);
            }
        });
    }
}
