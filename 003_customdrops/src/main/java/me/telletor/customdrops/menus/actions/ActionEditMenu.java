/*
 * Shows a five-row editor for one Action, with a value button and a chance button. It has two
 * overloads: one for an action held directly by the Drop, and one for an action held by a Loot
 * entry of that drop. Each overload's back button returns to the matching ActionListMenu overload.
 * The title is the action's toString text, coloured red.
 */
package me.telletor.customdrops.menus.actions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.ActionChanceButton;
import me.telletor.customdrops.items.menu.settings.buttons.ActionValueButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.panes.TopAndBottomFivePane;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class ActionEditMenu {

    public void show(Player player, Drop drop, Action action) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&c" + action.toString()));
        StaticPane pane = new TopAndBottomFivePane();

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new ActionValueButton(player, drop, action), 3, 2);
        pane.addItem(new ActionChanceButton(player, drop, action), 5, 2);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> new ActionListMenu().show(player, drop)
        ), 4, 4);

        // Whenever this GUI closes, the drop is flagged dirty. The loot overload below registers
        // no close handler.
        gui.setOnClose(close -> drop.setDirty(true));

        gui.addPane(pane);
        gui.show(player);
    }

    /**
     * Mirrors the overload above, but passes the Loot to each button and returns to the loot's
     * action list.
     */
    public void show(Player player, Loot loot, Drop drop, Action action) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&c" + action.toString()));
        StaticPane pane = new TopAndBottomFivePane();

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new ActionValueButton(player, loot, drop, action), 3, 2);
        pane.addItem(new ActionChanceButton(player, loot, drop, action), 5, 2);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> new ActionListMenu().show(player, loot, drop)
        ), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }
}
