/*
 * Builds and opens a six-row chest menu for the settings of one FishingDrop. Shared button classes
 * cover vanilla drops, experience, world blacklist, drop permission and auto-inventory. Placed
 * drops, fortune and silk touch are inline toggles. Each one marks the drop dirty, flips the value
 * with the setting holder's toggle and calls show again, so the labels are rebuilt from
 * getBoolean. The back item opens DropEditMenu, and closing the menu marks the drop dirty.
 */
package me.telletor.customdrops.menus.fishingdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.items.PlaceholderItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.AutoInventoryButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.VanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class FishingDropSettings {

    /**
     * Each call makes a new ChestGui, and the drop object is the only state carried between
     * redraws.
     */
    public static void show(Player viewer, FishingDrop fishingDrop) {

        // Title shows the drop id; six rows give 54 slots addressed as column, row.
        ChestGui gui = new ChestGui(6,
                Chat.colorize("&eDrop Settings: " + fishingDrop.getId()));
        StaticPane pane = new TopAndBottomSixPane();

        // Cancels every click in the menu, which also covers the silk touch and back handlers that
        // do not cancel on their own.
        gui.setOnGlobalClick(click -> click.setCancelled(true)); // Make sure items cannot be moved.

        // Header Item
        pane.addItem(new GuiItem(new ItemBuilder(Material.COMPARATOR)
                .setName("&e&lSETTINGS")
                .build(),
                click -> click.setCancelled(true)),

                4, 0);

        // Setting Buttons

        //Vanilla Drops
        pane.addItem(new VanillaDropsButton(fishingDrop), 1, 2);

        //EXP
        pane.addItem(new ExpButton(fishingDrop), 1, 3);

        //World Blacklist
        pane.addItem(new WorldBlacklistButton(fishingDrop), 2, 2);

        //Drop Permission
        pane.addItem(new DropPermissionButton(fishingDrop), 2, 3);

        //Auto-Collect Items
        pane.addItem(new AutoInventoryButton(fishingDrop), 4, 2);

        //Filler Item
        pane.addItem(new GuiItem(new PlaceholderItem()
                .build()),

                4, 3);

        //Placed Drops
        pane.addItem(new GuiItem(new ItemBuilder(Material.ARMOR_STAND)
                .setName("&a&lPLACED DROPS: "
                        + fishingDrop
                        .getSettingHolder()
                        .getBoolean(
                                SettingName.PLACED_DROPS)) // Dynamic text
                .addLoreLines("If this setting is set to false",
                        "the Custom Drops will only work with",
                        "naturally generated blocks.",
                        "",
                        "Left-Click to change.")

                .build(), click -> {

            //Cancel click to prevent moving items
            click.setCancelled(true);
            // Marks the drop as modified before the value flips.
            fishingDrop.setDirty(true);

            // Flips the stored boolean.
            fishingDrop
                    .getSettingHolder()
                    .toggle(SettingName.PLACED_DROPS); //Change the button state

            // Reopens the menu; the name text was concatenated from the old value, so the button
            // would otherwise show the state before the click.
            show(viewer, fishingDrop);
        }),
                6, 2);

        //Fortune
        pane.addItem(new GuiItem(new ItemBuilder(Material.EMERALD)
                .setName("&a&lFORTUNE: "
                        + fishingDrop
                        .getSettingHolder()
                        .getBoolean(
                                SettingName.FORTUNE)) // Dynamic text
                .addLoreLines("Set this setting to true if",
                        "you want fortune pickaxes to",
                        "work on this drop.",
                        "",
                        "Left-Click to change.").build(), click -> {

            //Cancel click to prevent moving items
            click.setCancelled(true);
            fishingDrop.setDirty(true);

            // A stored false becomes true on this click and false again on the next.
            fishingDrop
                    .getSettingHolder()
                    .toggle(SettingName.FORTUNE);
            // Rebuilds the menu so the fortune label shows the toggled value.
            show(viewer, fishingDrop);
        }),
                6, 3);

        //SilkTouch
        pane.addItem(new GuiItem(new ItemBuilder(Material.FEATHER)
                .setName("&a&lSILKTOUCH: "
                        + fishingDrop
                        .getSettingHolder()
                        .getBoolean(
                                SettingName.SILKTOUCH)) // Dynamic text
                .addLoreLines("Set this to true if",
                        "you want Silk Touch pickaxes",
                        "to work on this drop.",
                        "",
                        "If this setting is enabled",
                        "the block will drop itself if",
                        "the player has a silktouch pickaxe.",
                        "",
                        "&7Left-Click to change.").build(), click -> {

            // Same three steps as the other toggles: flag dirty, toggle, reopen.
            fishingDrop.setDirty(true);

            fishingDrop
                    .getSettingHolder()
                    .toggle(SettingName.SILKTOUCH);
            show(viewer, fishingDrop);
        }),

                7, 2);

        // Back Button
        pane.addItem(new GuiItem(new BackButton()
                .build(),

                click -> {
                    // Returns to the edit menu for this drop without changing any setting.
                    DropEditMenu.show(viewer, fishingDrop);
                }),

                4, 5);

        // Flags the drop as modified on every close, even when nothing was toggled.
        gui.setOnClose(close -> fishingDrop.setDirty(true));
        // Anchored at the top-left slot so the pane's column and row coordinates map directly onto
        // the inventory.
        gui.addPane(Slot.fromXY(0, 0), pane); // Add StaticPane to GUI
        // Opened only after all items and handlers are in place.
        gui.show(viewer); // Opens the GUI to the player
    }
}
