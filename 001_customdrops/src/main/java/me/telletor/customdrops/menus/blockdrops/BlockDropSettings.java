/*
 * Builds and opens a six-row chest menu that shows and edits the settings of one BlockDrop. Shared
 * button classes handle vanilla drops, experience, world blacklist, drop permission,
 * auto-inventory and mine speed. Placed drops, fortune and silk touch are toggled inline instead.
 * Each inline toggle marks the drop dirty, negates the stored boolean through the setting holder
 * and calls show again, because item names are built once from the current values. The back item
 * opens DropEditMenu, and closing the menu marks the drop dirty.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.PlaceholderItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.AutoInventoryButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.MineSpeedButton;
import me.telletor.customdrops.items.menu.settings.buttons.VanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/*The menu for editing settings of a Block Drop*/
public class BlockDropSettings {

    /**
     * Static and stateless: every call builds a fresh ChestGui, so all state lives in the
     * BlockDrop and a redraw is just another call to this method.
     */
    public static void show(Player viewer, BlockDrop blockDrop) {

        // Six rows give 54 slots, and pane coordinates below are column then row, so (4, 5) is the
        // middle slot of the bottom row.
        ChestGui gui = new ChestGui(6,
                Chat.colorize("&bDrop Settings: " + blockDrop.getId()));
        StaticPane pane = new TopAndBottomSixPane();

        // Because this handler cancels every click, the silk touch and back handlers still cannot
        // move items even though they do not cancel on their own.
        gui.setOnGlobalClick(click -> click.setCancelled(true)); // Make sure items cannot be moved.

        // Header Item
        pane.addItem(new GuiItem(new ItemBuilder(Material.COMPARATOR)
                .setName("&b&lSETTINGS")
                .build(),
                click -> click.setCancelled(true)),

                4, 0);

        // Setting Buttons

        //Vanilla Drops
        pane.addItem(new VanillaDropsButton(blockDrop), 1, 2);

        //EXP
        pane.addItem(new ExpButton(blockDrop), 1, 3);

        //World Blacklist
        pane.addItem(new WorldBlacklistButton(blockDrop), 2, 2);

        //Drop Permission
        pane.addItem(new DropPermissionButton(blockDrop), 2, 3);

        //Auto-Collect Items
        pane.addItem(new AutoInventoryButton(blockDrop), 4, 2);

        //Filler Item
        pane.addItem(new GuiItem(new PlaceholderItem()
                .build()),

                4, 3);

        //Placed Drops | If set to false, custom drops will only be obtainable via natural generation.
        pane.addItem(new GuiItem(new ItemBuilder(Material.ARMOR_STAND)
                .setName("&a&lPLACED DROPS: "
                        + blockDrop
                        .getSettingHolder()
                        .getBooleanSettingValue(
                                SettingName.PLACED_DROPS)) // Dynamic text
                .addLoreLines("If this setting is set to false",
                        "the Custom Drops will only work with",
                        "naturally generated blocks.",
                        "",
                        "Left-Click to change.")

                .build(), click -> {

            //Cancel click to prevent moving items
            click.setCancelled(true);
            // Marks the drop as modified; every inline toggle and the close handler set the same
            // flag.
            blockDrop.setDirty(true);

            // Reads the current value and writes its negation, so clicks alternate: a stored true
            // becomes false after one click and true again after the next.
            blockDrop
                    .getSettingHolder()
                    .updateSetting(SettingName.PLACED_DROPS,
                            !blockDrop.getSettingHolder()
                                    .getBooleanSettingValue(SettingName.PLACED_DROPS)); //Change the button state

            // Rebuilds and reopens the menu; the label was concatenated from the old value when
            // the item was made, so without this call it would keep showing the previous state.
            show(viewer, blockDrop);
        }),
                6, 2);

        //Fortune | If set to true, fortune enchants will affect the drop's loot.
        pane.addItem(new GuiItem(new ItemBuilder(Material.EMERALD)
                .setName("&a&lFORTUNE: "
                        + blockDrop
                        .getSettingHolder()
                        .getBooleanSettingValue(
                                SettingName.FORTUNE)) // Dynamic text
                .addLoreLines("Set this setting to true if",
                        "you want fortune pickaxes to",
                        "work on this drop.",
                        "",
                        "Left-Click to change.").build(), click -> {

            //Cancel click to prevent moving items
            click.setCancelled(true);
            blockDrop.setDirty(true);

            blockDrop
                    .getSettingHolder()
                    .updateSetting(SettingName.FORTUNE,
                            !blockDrop.getSettingHolder()
                                    .getBooleanSettingValue(SettingName.FORTUNE));
            show(viewer, blockDrop);
        }),
                6, 3);

        //SilkTouch | If set to true, silk touch pickaxes make the block drop itself.
        pane.addItem(new GuiItem(new ItemBuilder(Material.FEATHER)
                .setName("&a&lSILKTOUCH: "
                        + blockDrop
                        .getSettingHolder()
                        .getBooleanSettingValue(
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

            // Same toggle sequence as placed drops and fortune: flag dirty, negate the stored
            // value, reopen.
            blockDrop.setDirty(true);

            blockDrop
                    .getSettingHolder()
                    .updateSetting(SettingName.SILKTOUCH,
                            !blockDrop.getSettingHolder()
                                    .getBooleanSettingValue(SettingName.SILKTOUCH));
            show(viewer, blockDrop);
        }),
                7, 2);

        //MineSpeed
        pane.addItem(new MineSpeedButton(blockDrop), 7, 3);

        // Back Button
        pane.addItem(new GuiItem(new BackButton()
                .build(),

                click -> {
                    // Opens the edit menu for the same drop; no setting is changed here.
                    DropEditMenu.show(viewer, blockDrop);
                }),

                4, 5);

        // Any close, including one with no changes, flags the drop as modified.
        gui.setOnClose(close -> blockDrop.setDirty(true));
        // The pane carries every item placed above, and none of them appear until it is added.
        gui.addPane(pane); // Add StaticPane to GUI
        // Shown last, after all items and handlers are registered.
        gui.show(viewer); // Opens the GUI to the player
    }
}
