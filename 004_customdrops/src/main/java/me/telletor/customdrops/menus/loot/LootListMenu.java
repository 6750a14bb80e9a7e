/*
 * Lists all loot entries from the LootHandler, sorted by id, in a paged six-row menu with two
 * modes. The static show is the server-wide list, and its back action opens the main portal menu.
 * The instance show works on one drop, and its back action opens DropLootListMenu. Each mode
 * builds its own buttons and then calls open, which lays out paging and the back button. Every
 * change reopens the menu so the icons are rebuilt from current state.
 */
package me.telletor.customdrops.menus.loot;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.handlers.LootHandler;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.settings.items.LootListItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.MainPortalMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Lists every loot entry. Without a drop a click edits the loot and a right click deletes it; for
 * a drop a click adds the loot to the drop or removes it.
 */
public class LootListMenu {

    public static void show(Player player) {
        LootHandler lootHandler = CustomDrops.getInstance().getLootHandler();
        List<GuiItem> items = new ArrayList<>();

        sortedLoot().forEach(loot -> items.add(new GuiItem(new LootListItem(loot).build(), click -> {
            click.setCancelled(true);
            if (click.isRightClick()) {
                // Also takes the loot off every drop that lists it.
                lootHandler.removeLoot(loot);
                show(player);
                return;
            }
            // No drop is passed, since this list is not tied to one drop.
            LootSettingsMenu.show(player, loot, null);
        })));

        open(player, "&8Server Loot", items, click -> new MainPortalMenu().show(player));
    }

    public void show(Player player, Drop drop) {
        List<GuiItem> items = new ArrayList<>();

        // The icon shows whether the drop holds the loot at build time. The click asks
        // drop.hasLoot again instead of reusing that value.
        sortedLoot().forEach(loot -> items.add(new GuiItem(new LootListItem(loot, drop.hasLoot(loot)).build(), click -> {
            click.setCancelled(true);
            // Both calls mark the drop dirty.
            if (drop.hasLoot(loot)) {
                drop.removeLoot(loot);
            } else {
                drop.addLoot(loot);
            }
            show(player, drop);
        })));

        open(player, "&8Add Loot To: " + drop.getId(), items, click -> DropLootListMenu.show(player, drop));
    }

    private static List<Loot> sortedLoot() {
        // The handler's collection is copied into a new list, so sorting never reorders the
        // handler's own collection. Ids compare as Strings, so "Zombie" sorts before "apple".
        List<Loot> loot = new ArrayList<>(CustomDrops.getInstance().getLootHandler().getLootCollection());
        loot.sort(Comparator.comparing(Loot::getId));
        return loot;
    }

    private static void open(Player player, String title, List<GuiItem> items, Consumer<InventoryClickEvent> back) {
        ChestGui gui = new ChestGui(6, Chat.colorize(title));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);

        gui.setOnGlobalClick(click -> click.setCancelled(true));
        pgPane.populateWithGuiItems(items);

        // The next button sits at slot (7, 5). It uses the same rule as elsewhere: with 2 pages,
        // page 0 advances and page 1 stays.
        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 7, 5);
        }

        // Back goes back one page at a time and runs the caller's back action only from page 0.
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
                return;
            }
            // The click event is passed to the back action for the current mode.
            back.accept(click);
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
