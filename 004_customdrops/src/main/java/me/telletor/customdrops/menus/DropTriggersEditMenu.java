/*
 * Shows the triggers of one drop in a paged six-row menu, listing the blocks of a BlockDrop or the
 * entity types of a MobDrop, each wrapped as a TriggerListItem. An add button opens the block or
 * mob picker for that same drop so more triggers can be chosen. The back button pages back before
 * returning to the drop's edit menu.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.lists.TriggerListItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.menus.blockdrops.BlockPickerMenu;
import me.telletor.customdrops.menus.mobdrops.MobPickerMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropTriggersEditMenu {
    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&8Drop Triggers"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        List<GuiItem> items = new ArrayList<>();

        // Drops that are neither a BlockDrop nor a MobDrop add nothing, leaving the paginated pane
        // empty.
        if (drop instanceof BlockDrop blockDrop) {
            blockDrop.getBlocks().forEach(item -> items.add(new TriggerListItem(player, blockDrop, item)));
        } else if (drop instanceof MobDrop mobDrop) {
            mobDrop.getEntityTypes().forEach(entityType -> items.add(new TriggerListItem(player, mobDrop, entityType)));
        }

        pgPane.populateWithGuiItems(items);

        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                click.setCancelled(true);
                // Page indexes start at 0, so with 2 pages the button moves from page 0 to page 1
                // and does nothing on page 1.
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 7, 5);
        }

        // The lore uses the block wording only for a BlockDrop; any other drop gets the mob
        // wording.
        pane.addItem(new GuiItem(new ItemBuilder(Material.CLOCK)
                .setName("&a&lAdd Triggers")
                .addLoreLines(
                        drop instanceof BlockDrop ? "&7Pick more blocks to trigger this drop" : "&7Pick more mobs to trigger this drop"
                ).build(), click -> {
            click.setCancelled(true);
            // The pickers are given the existing drop itself rather than a new id; for other drop
            // types the click is only cancelled.
            if (drop instanceof BlockDrop blockDrop) {
                new BlockPickerMenu().show(player, blockDrop);
            } else if (drop instanceof MobDrop mobDrop) {
                new MobPickerMenu().show(player, mobDrop);
            }
        }), 6, 5);

        // No global click handler is set here, so each control cancels its own click.
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
                return;
            }
            // From page 0, back reopens the edit hub for the same drop.
            DropEditMenu.show(player, drop);
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
