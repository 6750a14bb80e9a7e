/*
 * Opens a six-row settings menu for one MobDrop. Most buttons are separate classes given the drop.
 * The looting toggle is built here: it flips the LOOTING setting, marks the drop dirty and calls
 * show again so its label is redrawn. Back returns to the drop edit menu, and closing the menu
 * marks the drop dirty.
 */
package me.telletor.customdrops.menus.mobdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import lombok.NoArgsConstructor;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.AutoInventoryButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropPermissionButton;
import me.telletor.customdrops.items.menu.settings.buttons.ExpButton;
import me.telletor.customdrops.items.menu.settings.buttons.NaturalDeathDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.ParticleButton;
import me.telletor.customdrops.items.menu.settings.buttons.SpawnReasonBlacklistButton;
import me.telletor.customdrops.items.menu.settings.buttons.VanillaDropsButton;
import me.telletor.customdrops.items.menu.settings.buttons.WorldBlacklistButton;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Lombok adds a public no-argument constructor, while show itself is static and needs no instance.
 */
@NoArgsConstructor
public class MobDropSettings {
    public static void show(Player player, MobDrop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&fDrop Settings: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane();

        // Every click is cancelled first, so nothing can be moved, while buttons still get their
        // clicks.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new GuiItem(new ItemBuilder(Material.COMPARATOR)
                .setName("&f&lSETTINGS").build(), click -> click.setCancelled(true)), 4, 0);

        pane.addItem(new VanillaDropsButton(drop), 1, 2);
        pane.addItem(new ExpButton(drop), 1, 3);

        pane.addItem(new WorldBlacklistButton(drop), 3, 2);
        pane.addItem(new DropPermissionButton(drop), 3, 3);
        pane.addItem(new ParticleButton(drop), 4, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.NETHERITE_SWORD)
                .setName("&a&lLOOTING: " + drop.getSettingHolder().getBoolean(SettingName.LOOTING))
                .addLoreLines("Set this setting to true if", "you want looting weapons to", "work on this drop.", "", "Left-Click to change.").build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.LOOTING);
            // Calling show again builds a new chest, so the label reads the toggled value.
            show(player, drop);
        }), 5, 2);

        pane.addItem(new NaturalDeathDropsButton(drop), 5, 3);

        pane.addItem(new AutoInventoryButton(drop), 7, 2);
        pane.addItem(new SpawnReasonBlacklistButton(drop), 7, 3);

        pane.addItem(new GuiItem(new BackButton().build(), click -> DropEditMenu.show(player, drop)), 4, 5);

        // The drop is marked dirty on any close, even when no setting was changed.
        gui.setOnClose(close -> drop.setDirty(true));

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
