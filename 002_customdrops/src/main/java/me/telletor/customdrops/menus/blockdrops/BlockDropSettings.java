/*
 * Shows a six-row settings menu for one BlockDrop, where each button here edits a setting on that
 * same drop object. Each edit made in this file sets the drop dirty as it changes the value. The
 * fortune, placed-drops and silktouch buttons then call show again, so a new menu is built from
 * the updated values and their names show the current state. Vanilla drops use an
 * InventoryFramework ToggleButton pane instead. The exp, world blacklist and permission buttons
 * are separate classes given the same drop. The back button hands the same drop to DropEditMenu.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.component.ToggleButton;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.PlaceholderItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.DisabledVanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.EnabledVanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BlockDropSettings {

    /**
     * Every call builds a fresh ChestGui and panes, so calling it again from a click handler
     * redraws all items from the drop's current values.
     */
    public static void show(Player player, BlockDrop drop) {
        final ChestGui gui = new ChestGui(6, Chat.colorize("&cDrop Settings: " + drop.getId()));

        final StaticPane pane = new TopAndBottomSixPane();

        // One-slot toggle at column 1, row 2; it is its own pane, so it is added to gui separately
        // after pane.
        final ToggleButton vanillaDropsToggle = new ToggleButton(1, 2, 1, 1);

        // Cancelling every click stops players from taking menu items, and it also covers the
        // handlers below that do not cancel their own event.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        vanillaDropsToggle.setEnabledItem(new EnabledVanillaDropsButton(drop));
        vanillaDropsToggle.setDisabledItem(new DisabledVanillaDropsButton(drop));
        vanillaDropsToggle.setOnClick(click -> {
            click.setCancelled(true);
            // Unlike the three buttons below, this handler does not call show again; it only flips
            // the drop's value and marks it dirty.
            drop.setDirty(true);
            drop.setVanillaDrop(!drop.isVanillaDrop());
        });
        // Header item at the top centre; a click does nothing beyond being cancelled.
        pane.addItem(new GuiItem(new ItemBuilder(Material.COMPARATOR).setName("&a&lSETTINGS").build(), click -> {
            click.setCancelled(true);
        }), 4, 0);

        // The toggle starts disabled, so switch it on to match the drop's current setting
        if (drop.isVanillaDrop()) {
            vanillaDropsToggle.toggle();
        }

        pane.addItem(new ExpButton(drop), 1, 3);

        pane.addItem(new WorldBlacklistButton(drop), 3, 2);
        pane.addItem(new DropPermissionButton(drop), 3, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.EMERALD).setName("&a&lFORTUNE: " + drop.isFortune())
                .addLoreLines("Set this setting to true if",
                        "you want fortune pickaxes to",
                        "work on this drop.",
                        "",
                        "Left-Click to change.").build(), (event -> {
            // The new value is read before any change; with fortune false, a click stores true and
            // the reopened menu's emerald reads FORTUNE: true.
            final boolean fortuneOption = !drop.isFortune();

            event.setCancelled(true);
            drop.setDirty(true);
            drop.setFortune(fortuneOption);
            show(player, drop);
        })), 5, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.ARMOR_STAND).setName("&a&lPLACED DROPS: " + drop.isPlacedDrops())
                .addLoreLines("If this setting is set to false",
                        "the Custom Drops will only work with",
                        "naturally generated blocks.",
                        "",
                        "Left-Click to change.").build(), event -> {
            // Same flip and reopen as fortune: with placed drops true, a click stores false and
            // the new menu reads PLACED DROPS: false.
            final boolean placedDropsOption = !drop.isPlacedDrops();

            event.setCancelled(true);

            drop.setDirty(true);
            drop.setPlacedDrops(placedDropsOption);
            show(player, drop);
        }), 5, 2);


        pane.addItem(new GuiItem(new ItemBuilder(Material.FEATHER).setName("&a&lSILKTOUCH: " + drop.isSilktouch())
                .addLoreLines("Set this to true if",
                        "you want Silk Touch pickaxes",
                        "to work on this drop.",
                        "",
                        "If this setting is enabled",
                        "the block will drop itself if",
                        "the player has a silktouch pickaxe.",
                        "",
                        "&7Left-Click to change.").build(), event -> {
            final boolean silktouchOption = !drop.isSilktouch();

            drop.setDirty(true);
            drop.setSilktouch(silktouchOption);
            show(player, drop);
        }), 7, 2);

        // Filler in the slot below silktouch, with no click handler.
        pane.addItem(new GuiItem(new PlaceholderItem().build()), 7, 3);

        pane.addItem(new GuiItem(new BackButton().build(), event ->
                DropEditMenu.show(player, drop)), 4, 5);

        // Any close marks the drop dirty, even if no setting changed.
        gui.setOnClose(close -> drop.setDirty(true));
        
        gui.addPane(pane);
        gui.addPane(vanillaDropsToggle);
        gui.show(player);
    }

}
