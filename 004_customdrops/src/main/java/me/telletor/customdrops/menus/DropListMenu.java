/*
 * Lists the server's drops in a paged six-row chest menu, showing either all of them or only those
 * of one drop class. Both views read the drops from the plugin's DropHandler in its sorted order,
 * wrap each one as a DropListItem and lay them on a 9 by 4 paginated pane below a static pane of
 * controls. A filter button in the bottom-left corner cycles through all, block, mob and fishing
 * drops and back to all, opening a fresh menu each time. Every view also offers the drop id prompt
 * button.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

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
        // Nine columns by four rows hold 36 drops per page; placed at row 1, the pane fills rows 1
        // to 4 between the top row and the control row.
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        List<GuiItem> items = new ArrayList<>();
        DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

        dropHandler.getSortedDrops().forEach(drop -> items.add(new DropListItem(player, drop)));
        pgPane.populateWithGuiItems(items);

        // The next-page button is added only when more than one page exists; for example, 40 drops
        // make two pages.
        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                click.setCancelled(true);
                // Pages are numbered from 0, so this moves on only while a later page exists: with
                // 3 pages, page 1 advances to 2, and page 2 stays put.
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    // gui.update redraws the open inventory so the new page becomes visible.
                    gui.update();
                }
            }), 7, 5);
        }

        pane.addItem(new DropIdPromptButton(player), 8, 5);

        pane.addItem(new GuiItem(new ItemBuilder(Material.NETHER_STAR)
                .setName("&fShowing: &cAll Drops")
                .addLoreLines(
                        "&7Next: &b&lBlock Drops",
                        "",
                        "&7Click to change the filter"
                ).build(), click -> {
            click.setCancelled(true);
            // The filter cycle starts from this all-drops view, with block drops next.
            showSpecificTypeOfDropOnly(player, BlockDrop.class);
        }), 0, 5);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            // Back steps to the previous page first and opens the main portal only from page 0.
            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
                return;
            }
            new MainPortalMenu().show(player);
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);

        gui.show(player);
    }

    /**
     * Builds the same menu restricted to drops that are instances of dropClass, so subclasses of
     * it pass the filter too; the title colour differs from the all-drops view.
     */
    public void showSpecificTypeOfDropOnly(Player player, Class<? extends Drop> dropClass) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cServer Drops"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        List<GuiItem> items = new ArrayList<>();
        DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

        // Filtering keeps the handler's sorted order among the drops that remain.
        dropHandler
                .getSortedDrops()
                .stream()
                .filter(dropClass::isInstance)
                .forEach(drop -> items.add(new DropListItem(player, drop)));
        pgPane.populateWithGuiItems(items);

        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                click.setCancelled(true);
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 7, 5);
        }

        pane.addItem(new DropIdPromptButton(player), 8, 5);

        // Chooses the filter button by the identity of the class: BlockDrop leads to mob drops and
        // MobDrop to fishing drops, while any other class shows the fishing label and leads back
        // to the all-drops view through show.
        if (dropClass == BlockDrop.class) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.PRISMARINE)
                    .setName("&fShowing: &b&lBlock Drops")
                    .addLoreLines(
                            "&7Next: &f&lMob Drops",
                            "",
                            "&7Click to change the filter"
                    ).build(), click -> {
                click.setCancelled(true);
                showSpecificTypeOfDropOnly(player, MobDrop.class);
            }), 0, 5);
        } else if (dropClass == MobDrop.class) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.POLAR_BEAR_SPAWN_EGG)
                    .setName("&fShowing: &f&lMob Drops")
                    .addLoreLines(
                            "&7Next: &e&lFishing Drops",
                            "",
                            "&7Click to change the filter"
                    ).build(), click -> {
                click.setCancelled(true);
                showSpecificTypeOfDropOnly(player, FishingDrop.class);
            }), 0, 5);
        } else {
            pane.addItem(new GuiItem(new ItemBuilder(Material.PUFFERFISH)
                    .setName("&fShowing: &e&lFishing Drops")
                    .addLoreLines(
                            "&7Next: &cAll Drops",
                            "",
                            "&7Click to change the filter"
                    ).build(), click -> {
                click.setCancelled(true);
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

        // The static controls are laid at the origin and the paged drops at row 1, the same layout
        // as show.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);

        gui.show(player);
    }
}
