/*
 * Lists the regions attached to a drop in a paged area and lets the player remove one by
 * right-clicking it, add one through RegionListGUI, or get a region wand. Each name in
 * drop.getRegionList() becomes an item whose handler edits that same list and then reopens this
 * menu. This means the view is rebuilt from the drop after every change. A static frame holds the
 * info book, the add disc and the back arrow, while the paginated pane holds the region items.
 */
package me.telletor.customdrops.menus.regions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.WandItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.RegionsButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

public class DropRegionsListMenu {
    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cRegions"));
        StaticPane pane = new TopAndBottomSixPane();
        // Nine columns by four rows, placed at (0, 1) below, so it covers rows 1 to 4 between the
        // frame's top and bottom rows and holds 36 region items per page.
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        pane.addItem(new RegionsButton(), 4, 0);
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.WRITABLE_BOOK)
                        .setName("&c&l(!) INFORMATION (!)")
                        .addLoreLine("&7Welcome to the Region List GUI!")
                        .addLoreLine("&7Here, you can add Regions to")
                        .addLoreLine("&7your drops to make them work.")
                        .addLoreLine("")
                        .addLoreLine("&7To get started with regions")
                        .addLoreLine("&7look at the redstone in this GUI.")
                        .addLoreLine("")
                        .addLoreLine("&7Left-Click music disc located")
                        .addLoreLine("&7at the bottom right of this GUI")
                        .addLoreLine("&7to add a region to this drop.")
                        .addLoreLine("&7Right-Click Drop to delete.")
                        .build(),
                click -> click.setCancelled(true)
        ), 0, 5);
        List<GuiItem> items = new ArrayList<>();
        if (!drop.getRegionList().isEmpty()) {
            for (String s : drop.getRegionList()) {
                // The name global is matched ignoring case and shown as lime dye without a lookup.
                // Every other name is looked up in the region handler so its icon uses that
                // region's display material.
                if (s.equalsIgnoreCase("global")) {
                    items.add(new GuiItem(
                            new ItemBuilder(Material.LIME_DYE)
                                    .setName("&a&l" + s.toUpperCase())
                                    .addLoreLine("&7Right-Click to remove.")
                                    .build(),
                            click -> {
                                click.setCancelled(true);
                                if (click.getClick().isRightClick()) {
                                    // remove(s) returns true only if the name was still in the
                                    // list, so the drop is marked dirty only when something was
                                    // actually removed. The menu is then closed and rebuilt from
                                    // the shortened list.
                                    if (drop.getRegionList().remove(s)) drop.setDirty(true);
                                    player.closeInventory();
                                    show(player, drop);
                                }
                            }
                    ));
                } else {
                    // getRegionById(s) is used directly for its display, so every non-global name
                    // in the list is expected to exist in the region handler.
                    items.add(new GuiItem(new ItemBuilder(CustomDrops.getInstance().getRegionHandler().getRegionById(s).getDisplay())
                            .setName("&a&l" + s.toUpperCase())
                            .addLoreLine("&7Right-Click to remove.")
                            .build(),
                            click -> {
                                click.setCancelled(true);
                                if (click.getClick().isRightClick()) {
                                    if (drop.getRegionList().remove(s)) drop.setDirty(true);
                                    player.closeInventory();
                                    show(player, drop);
                                }
                            }
                    ));
                }
            }
        } else {
            // With no regions, a single redstone notice sits in the static frame at (0, 1), and
            // any click on it opens RegionListGUI.
            pane.addItem(new GuiItem(
                    new ItemBuilder(Material.REDSTONE)
                            .setName("&c&lNO REGIONS FOUND")
                            .addLoreLines(
                                    "&7Create a region by right-clicking",
                                    "&7the CD disc located at the",
                                    "&7bottom right of this menu.",
                                    "",
                                    "&c&lNOTICE",
                                    "&7If you want your CustomDrop",
                                    "&7to be global. Add region &cglobal",
                                    "&7to your drop.",
                                    "",
                                    "&7Left-Click to go add a region to this drop!"
                            ).build(),
                    click -> {
                        click.setCancelled(true);
                        new RegionListGUI().show(player, drop);
                    }
            ), 0, 1);
        }
        // Splits the items into pages the size of the pane, so with 37 regions the 37th one starts
        // page two.
        pgPane.populateWithGuiItems(items);
        pane.addItem(
                new GuiItem(
                        new ItemBuilder(Material.MUSIC_DISC_CHIRP)
                                .addItemFlags(ItemFlag.values())
                                .setName("&a&lADD REGIONS")
                                .addLoreLines(
                                        "Left-Click to add region.",
                                        "&7Right-Click to receive region wand."
                                ).build(),
                        click -> {
                            click.setCancelled(true);
                            // A right-click closes the inventory, gives the wand and returns
                            // before the RegionListGUI line, so only other clicks open that menu.
                            if (click.getClick().isRightClick()) {
                                player.closeInventory();
                                player.getInventory().addItem(new WandItem().getWand());
                                Chat.tell(player, "&aRegion wand has been added to your inventory.");
                                return;
                            }
                            new RegionListGUI().show(player, drop);
                        }
                ), 8, 5);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> {
                    click.setCancelled(true);
                    DropEditMenu.show(player, drop);
                }
        ), 4, 5);
        // The frame is anchored at the top-left corner and the paginated pane one row down,
        // matching the rows 1 to 4 it was sized for.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
