/*
 * Lists the server's drops on paged items and lets the player cycle a type filter. show lists
 * every drop, and showSpecificTypeOfDropOnly keeps only instances of one class from
 * DropHandler.getSortedDrops. The filter button moves through All, Block, Mob, Fishing and back to
 * All, and each step builds a fresh gui. The paginated pane is captured by the next and back click
 * handlers, which change its page and refresh the gui in place.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.items.menu.lists.DropListItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.prompt.DropIdPromptButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropListMenu {

    public void show(Player player) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&8Server Drops"));
        StaticPane pane = new TopAndBottomSixPane();
        // The paged area covers columns 0 to 8 on rows 1 to 4, so each page holds 36 items,
        // leaving rows 0 and 5 to the static pane.
        PaginatedPane pgPane = new PaginatedPane(0, 1, 9, 4);

        List<GuiItem> items = new ArrayList<>();
        DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

        // The list follows the order of getSortedDrops, with one DropListItem for each drop.
        dropHandler.getSortedDrops()
                .forEach(drop -> {
                    items.add(new DropListItem(player, drop));
                });

        pgPane.populateWithGuiItems(items);

        // A next button is added only when there is more than one page.
        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                click.setCancelled(true);

                // Pages are zero-based. With 3 pages, a click on page 1 moves to page 2 because 1
                // + 2 <= 3, while a click on page 2 stops because 4 > 3.
                if (!(pgPane.getPage() + 2 <= pgPane.getPages())) return;

                pgPane.setPage(pgPane.getPage() + 1);
                gui.update();
            }), 7, 5);
        }

        pane.addItem(new DropIdPromptButton(player), 8, 5);

        pane.addItem(new GuiItem(new ItemBuilder(Material.NETHER_STAR)
                .setName("&fShowing: &cAll Drops")
                .addLoreLines("&fNext: &b&lBlock Drops", "", "&7Click to change the filter")
                .build(), click -> {
            click.setCancelled(true);

            // With all drops shown, the next filter is block drops.
            showSpecificTypeOfDropOnly(player, BlockDrop.class);
        }), 0, 5);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);

            // Back first steps one page down, and only on page 0 does it leave for MainPortalMenu.
            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
                return;
            }

            new MainPortalMenu().show(player);
        }), 4, 5);

        gui.addPane(pane);
        gui.addPane(pgPane);
        gui.show(player);
    }

    public void showSpecificTypeOfDropOnly(Player player, Class<? extends Drop> dropClass) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cServer Drops"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(0, 1, 9, 4);

        List<GuiItem> items = new ArrayList<>();
        DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

        // isInstance also matches subclasses of dropClass, not just the exact class.
        dropHandler.getSortedDrops().stream()
                .filter(dropClass::isInstance)
                .forEach(drop -> items.add(new DropListItem(player, drop)));

        pgPane.populateWithGuiItems(items);

        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                click.setCancelled(true);

                if (!(pgPane.getPage() + 2 <= pgPane.getPages())) return;

                pgPane.setPage(pgPane.getPage() + 1);
                gui.update();
            }), 7, 5);
        }

        pane.addItem(new DropIdPromptButton(player), 8, 5);

        // The filter button shows the current class and, when clicked, opens the next class in the
        // cycle.
        if (dropClass == BlockDrop.class) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.PRISMARINE)
                    .setName("&fShowing: &b&lBlock Drops")
                    .addLoreLines("&fNext: &f&lMob Drops", "", "&7Click to change the filter")
                    .build(), click -> {
                click.setCancelled(true);

                showSpecificTypeOfDropOnly(player, MobDrop.class);
            }), 0, 5);
        } else if (dropClass == MobDrop.class) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.POLAR_BEAR_SPAWN_EGG)
                    .setName("&fShowing: &f&lMob Drops")
                    .addLoreLines("&fNext: &e&lFishing Drops", "", "&7Click to change the filter")
                    .build(), click -> {
                click.setCancelled(true);

                showSpecificTypeOfDropOnly(player, FishingDrop.class);
            }), 0, 5);
        } else {
            pane.addItem(new GuiItem(new ItemBuilder(Material.PUFFERFISH)
                    .setName("&fShowing: &e&lFishing Drops")
                    .addLoreLines("&fNext: &cAll Drops", "", "&7Click to change the filter")
                    .build(), click -> {
                click.setCancelled(true);

                // After fishing drops, the cycle goes back to the unfiltered show.
                show(player);
            }), 0, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);

            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
                return;
            }

            new MainPortalMenu().show(player);
        }), 4, 5);

        gui.addPane(pane);
        gui.addPane(pgPane);
        gui.show(player);
    }

}
