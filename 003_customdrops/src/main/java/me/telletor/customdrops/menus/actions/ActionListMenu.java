/*
 * Lists the actions of a Drop, or of a Loot entry of that drop in the second overload, as typed
 * list items in a paginated area between the top and bottom rows. Each action becomes a
 * MessageListItem, PlayerCommandListItem or ConsoleCommandListItem. The add button opens
 * ActionsAddMenu for the same owner, and the back button goes to DropEditMenu or LootSettingsMenu
 * respectively. Both overloads rebuild the list from the owner's current actions every time they
 * are shown.
 */
package me.telletor.customdrops.menus.actions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.actions.impl.ConsoleCommandAction;
import me.telletor.customdrops.actions.impl.MessageAction;
import me.telletor.customdrops.actions.impl.PlayerCommandAction;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.impl.ConsoleCommandListItem;
import me.telletor.customdrops.items.menu.lists.impl.MessageListItem;
import me.telletor.customdrops.items.menu.lists.impl.PlayerCommandListItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.AddButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class ActionListMenu {

    public void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cDrop Actions"));
        StaticPane pane = new TopAndBottomSixPane();
        // The paginated pane starts at column 0, row 1 and spans 9 columns by 4 rows, covering
        // rows 1 to 4. That leaves rows 0 and 5 to the static pane, and gives each page room for
        // 36 items.
        PaginatedPane pgPane = new PaginatedPane(0, 1, 9, 4);

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        List<GuiItem> items = new ArrayList<>();
        // The instanceof checks run in order and each match returns early, so an action gets at
        // most one list item. An action of any other type gets none and does not appear.
        drop.getActionList().forEach(action -> {
            if(action instanceof MessageAction) {
                items.add(new MessageListItem(drop, action));
                return;
            }

            if(action instanceof PlayerCommandAction) {
                items.add(new PlayerCommandListItem(drop, action));
                return;
            }

            if(action instanceof ConsoleCommandAction) {
                items.add(new ConsoleCommandListItem(drop, action));
            }
        });

        // populateWithGuiItems splits the list into 36-slot pages; for example, 40 actions give
        // two pages, and the first page is the one shown. An empty list leaves the area blank.
        pgPane.populateWithGuiItems(items);

        pane.addItem(new AddButton("a new Action", click -> new ActionsAddMenu().show(player, drop)), 8, 5);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> DropEditMenu.show(player, drop)
        ), 4, 5);

        gui.addPane(pane);
        gui.addPane(pgPane);
        gui.show(player);
    }

    public void show(Player player, Loot loot, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cLoot Actions"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(0, 1, 9, 4);

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        List<GuiItem> items = new ArrayList<>();
        // Same dispatch as above, but it runs over the loot's actions, and each list item receives
        // the loot together with the drop.
        loot.getActionList().forEach(action -> {
            if(action instanceof MessageAction) {
                items.add(new MessageListItem(loot, drop, action));
                return;
            }

            if(action instanceof PlayerCommandAction) {
                items.add(new PlayerCommandListItem(loot, drop, action));
                return;
            }

            if(action instanceof ConsoleCommandAction) {
                items.add(new ConsoleCommandListItem(loot, drop, action));
            }
        });

        pgPane.populateWithGuiItems(items);

        pane.addItem(new AddButton("a new Action", click -> new ActionsAddMenu().show(player, loot, drop)), 8, 5);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> LootSettingsMenu.show(player, loot, drop)
        ), 4, 5);

        gui.addPane(pane);
        gui.addPane(pgPane);
        gui.show(player);
    }
}
