/*
 * Shows a six-row settings menu for an existing MobDrop and rebuilds itself after each change so
 * the labels show the new value. The vanilla-drops and fortune items flip flags on the drop
 * directly and mark it dirty. Experience, world blacklist and permission are handled by their own
 * button classes, which receive the same drop. The back arrow returns to DropEditMenu, and any
 * close of this GUI marks the drop dirty as well.
 */
package me.telletor.customdrops.menus.mobdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.PlaceholderItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class MobDropSettings {
    public static void show(Player player, MobDrop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cDrop Settings: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane();
        // Cancels every click in the GUI, so items with no cancelling handler of their own, such
        // as the placeholder at (6, 3) and the back arrow, cannot be moved out either.
        gui.setOnGlobalClick(click -> click.setCancelled(true));
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.COMPARATOR)
                        .setName("&a&lSETTINGS")
                        .build(),
                click -> click.setCancelled(true)
        ), 4, 0);

        // Two variants fill slot (2, 2): a soul torch while vanilla drops are on and a redstone
        // torch while they are off. Each one's click sets the opposite value, so clicking toggles
        // the setting.
        if (drop.isVanillaDrop()) {
            pane.addItem(new GuiItem(
                    new ItemBuilder(Material.SOUL_TORCH)
                            .setName("&a&lVANILLA DROPS: " + drop.isVanillaDrop())
                            .addLoreLine("&7This setting enables the drop")
                            .addLoreLine("&7to drop the vanilla drop along")
                            .addLoreLine("&7with the Custom Drops.")
                            .addLoreLine("")
                            .addLoreLine("&c&lExample")
                            .addLoreLine("Grass block will drop dirt and")
                            .addLoreLine("the CustomDrops you assigned to it.")
                            .addLoreLine("")
                            .addLoreLine("&7Left-Click to change.")
                            .build(),
                    click -> {
                        click.setCancelled(true);
                        drop.setDirty(true);
                        drop.setVanillaDrop(false);
                        // The inventory is closed before a fresh menu is built from the changed
                        // drop, and that close also fires the onClose handler set below.
                        player.closeInventory();
                        show(player, drop);
                    }
            ), 2, 2);
        } else {
            pane.addItem(new GuiItem(
                    new ItemBuilder(Material.REDSTONE_TORCH)
                            .setName("&c&lVANILLA DROPS: " + drop.isVanillaDrop())
                            .addLoreLine("&7This setting enables the drop")
                            .addLoreLine("&7to drop the vanilla drop along")
                            .addLoreLine("&7with the Custom Drops.")
                            .addLoreLine("")
                            .addLoreLine("&c&lExample")
                            .addLoreLine("Grass block will drop dirt and")
                            .addLoreLine("the CustomDrops you assigned to it.")
                            .addLoreLine("")
                            .addLoreLine("&7Click to change.")
                            .build(),
                    click -> {
                        click.setCancelled(true);
                        drop.setDirty(true);
                        drop.setVanillaDrop(true);
                        player.closeInventory();
                        show(player, drop);
                    }
            ), 2, 2);
        }

        pane.addItem(new ExpButton(drop), 2, 3);
        pane.addItem(new WorldBlacklistButton(drop), 4, 2);
        pane.addItem(new DropPermissionButton(drop), 4, 3);
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.EMERALD)
                        .setName("&a&lFORTUNE: " + drop.isFortune())
                        .addLoreLines(
                                "Set this setting to true if",
                                "you want fortune pickaxes to",
                                "work on this drop.",
                                "",
                                "Left-Click to change."
                        )
                        .build(),
                click -> {
                    click.setCancelled(true);
                    drop.setDirty(true);
                    // Fortune toggles in place by negating the current value, and unlike the torch
                    // the menu is reopened without closing first.
                    drop.setFortune(!drop.isFortune());
                    show(player, drop);
                }
        ), 6, 2);
        pane.addItem(new GuiItem(
                new PlaceholderItem().build()
        ), 6, 3);
        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> DropEditMenu.show(player, drop)
        ), 4, 5);
        // Marks the drop dirty on every close, including closes with no change and the ones done
        // just before reopening, so it is flagged whenever this inventory closes.
        gui.setOnClose(close -> drop.setDirty(true));
        gui.addPane(pane);
        gui.show(player);
    }
}
