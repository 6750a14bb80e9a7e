/*
 * Shows a six-row settings menu for a block drop, with one button per setting and a back button to
 * the drop edit menu. Most buttons come from reusable setting button classes, while the
 * placed-drops, fortune and silk-touch toggles are built inline. Each inline toggle marks the drop
 * dirty, flips its boolean in the drop's setting holder and calls show again, because every label
 * reads the current value only when the menu is built. Closing the menu also marks the drop dirty.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.AutoInventoryButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.MineSpeedButton;
import me.telletor.customdrops.items.menu.settings.buttons.ParticleButton;
import me.telletor.customdrops.items.menu.settings.buttons.VanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BlockDropSettings {

    /**
     * Rebuilds the whole menu from the drop's current settings each time it is called, so it
     * serves both to open the menu and to refresh it after a toggle.
     */
    public static void show(Player player, BlockDrop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&bDrop Settings: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane();

        // Every click on the menu is cancelled so no icon can be moved or taken out.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // The comparator at the top centre is only a header; its click does nothing but cancel.
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.COMPARATOR)
                        .setName("&b&lSETTINGS")
                        .build(),
                click -> click.setCancelled(true)
        ), 4, 0);

        // Buttons sit in column pairs, row 2 above row 3, in each of columns 1, 2, 4, 6 and 7.
        pane.addItem(new VanillaDropsButton(drop), 1, 2);
        pane.addItem(new ExpButton(drop), 1, 3);

        pane.addItem(new WorldBlacklistButton(drop), 2, 2);
        pane.addItem(new DropPermissionButton(drop), 2, 3);

        pane.addItem(new AutoInventoryButton(drop), 4, 2);
        pane.addItem(new ParticleButton(drop), 4, 3);

        // The name shows the value read from the setting holder at build time, for example PLACED
        // DROPS: true, so it stays stale until the menu is rebuilt.
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.ARMOR_STAND)
                        .setName("&a&lPLACED DROPS: " + drop.getSettingHolder().getBoolean(SettingName.PLACED_DROPS))
                        .addLoreLines(
                                "If this setting is set to false",
                                "the Custom Drops will only work with",
                                "naturally generated blocks.",
                                "",
                                "Left-Click to change."
                        )
                        .build(), click -> {
            click.setCancelled(true);
            // The drop is flagged as changed and the setting flipped before show runs again, so
            // the rebuilt menu's label shows the new value.
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.PLACED_DROPS);
            show(player, drop);
        }), 6, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.EMERALD)
                        .setName("&a&lFORTUNE: " + drop.getSettingHolder().getBoolean(SettingName.FORTUNE))
                        .addLoreLines(
                                "Set this setting to true if",
                                "you want fortune pickaxes to",
                                "work on this drop.",
                                "",
                                "Left-Click to change."
                        )
                        .build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.FORTUNE);
            show(player, drop);
        }
        ), 6, 3);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.FEATHER)
                        .setName("&a&lSILKTOUCH: " + drop.getSettingHolder().getBoolean(SettingName.SILKTOUCH))
                        .addLoreLines(
                                "Set this to true if",
                                "you want Silk Touch pickaxes",
                                "to work on this drop.",
                                "",
                                "If this setting is enabled",
                                "the block will drop itself if",
                                "the player has a silktouch pickaxe.",
                                "",
                                "&7Left-Click to change."
                        ).build(), click -> {
            // Same toggle steps as the placed-drops and fortune buttons, for the silk-touch
            // setting.
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.SILKTOUCH);
            show(player, drop);
        }
        ), 7, 2);

        pane.addItem(new MineSpeedButton(drop), 7, 3);

        pane.addItem(new GuiItem(new BackButton().build(), click -> DropEditMenu.show(player, drop)), 4, 5);

        // Any close of the menu flags the drop as changed, even when no setting was touched.
        gui.setOnClose(close -> drop.setDirty(true));

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
