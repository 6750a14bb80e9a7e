/*
 * Builds a six-row chest menu that lists every action from ActionRegistry as paged buttons, either
 * for a whole drop or for one loot entry of a drop. Both show overloads follow the same steps:
 * cancel all clicks, fill a 9x4 paginated pane with one ActionListButton per action bound to the
 * target's action holder, put paging, back and create controls on the fixed pane, then open it for
 * the player. The back button doubles as previous-page and only leaves the menu from the first
 * page.
 */
package me.telletor.customdrops.menus.actions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.creation.impl.CreateNewActionGUIItem;
import me.telletor.customdrops.items.menu.navigation.ActionsButton;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.settings.buttons.ActionListButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.xenithlibrary.actions.domain.AbstractAction;
import me.telletor.xenithlibrary.actions.domain.ActionRegistry;

import org.bukkit.entity.Player;

public class ActionsListMenu {

    /**
     * Registry actions read once when this menu object is built; both overloads list these same
     * entries.
     */
    private final Collection<AbstractAction> createdActions;

    public ActionsListMenu() {
        this.createdActions = ActionRegistry.allInstances().values();
    }

    // Global
    public void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cDrop Actions"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);

        // Cancelling every click keeps players from taking the display items out of the menu.
        gui.setOnGlobalClick(click -> click.setCancelled(true));
        pane.addItem(new ActionsButton(), 4, 0);

        List<GuiItem> items = new ArrayList<>();
        // Without a delegate the list stays empty and the paged area shows no action buttons.
        drop.getXenithDelegate().ifPresent(xenithDelegate -> {
            createdActions.forEach(abstractAction -> items.add(new ActionListButton(
                    player,
                    abstractAction,
                    xenithDelegate.getActionHolder(),
                    drop
            )));
        });

        pgPane.populateWithGuiItems(items);

        // The next-page button is only placed when the actions overflow one 9x4 page of 36 slots.
        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                // Pages are zero-based, so with 3 pages a click on page 1 moves to page 2 (1+2 <=
                // 3), while a click on page 2 does nothing (2+2 > 3).
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 7, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            // On the first page back returns to the drop edit menu; on later pages it steps back
            // one page and redraws.
            if (pgPane.getPage() <= 0) {
                DropEditMenu.show(player, drop);
            } else {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
            }
        }), 4, 5);
        pane.addItem(new CreateNewActionGUIItem(), 8, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        // The paged pane starts at row 1, so its four rows fill the space between row 0 and row 5
        // of the fixed pane.
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }

    // Loot only
    public void show(Player player, Drop drop, Loot loot) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cLoot Actions"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);

        gui.setOnGlobalClick(click -> click.setCancelled(true));
        pane.addItem(new ActionsButton(), 4, 0);

        List<GuiItem> items = new ArrayList<>();
        // Same listing as the drop overload, but actions come from the loot's delegate and each
        // button also carries the loot.
        loot.getXenithDelegate().ifPresent(xenithDelegate -> {
            createdActions.forEach(abstractAction -> items.add(new ActionListButton(
                    player,
                    abstractAction,
                    xenithDelegate.getActionHolder(),
                    drop,
                    loot
            )));
        });

        pgPane.populateWithGuiItems(items);

        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 7, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            if (pgPane.getPage() <= 0) {
                // From the first page this version returns to the loot's settings menu rather than
                // the drop edit menu.
                LootSettingsMenu.show(player, loot, drop);
            } else {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
            }
        }), 4, 5);
        pane.addItem(new CreateNewActionGUIItem(), 8, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
