/*
 * Builds the six-row hub for editing one Drop. Buttons for its loot, settings, regions, conditions
 * and actions each receive the player and the drop. A save button sits in the bottom-right corner,
 * and the back button returns to DropListMenu. Unlike the other menus here, show is static, so
 * callers such as ActionListMenu and ActionEditMenu's list call it without creating an instance.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.ActionsButton;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.ConditionsButton;
import me.telletor.customdrops.items.menu.navigation.LootButton;
import me.telletor.customdrops.items.menu.navigation.RegionsButton;
import me.telletor.customdrops.items.menu.navigation.SettingsButton;
import me.telletor.customdrops.items.menu.settings.buttons.SaveButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropEditMenu {

    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cSelect an option"));
        StaticPane pane = new TopAndBottomSixPane(Material.GRAY_STAINED_GLASS_PANE);

        // Every click in the GUI is cancelled here, so the button objects placed below do not need
        // to cancel their own clicks to keep their icons in place.
        gui.setOnGlobalClick(click -> click.setCancelled(true));
        // Fills columns 0 and 8 of rows 0 to 4 with blank-named glass. Row 5 is left to the pane
        // and to the save and back buttons; for example, (8, 5) holds SaveButton rather than
        // glass.
        for(int i = 0; i < 5; i++) {
            pane.addItem(new GuiItem(
                    new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                            .setName("&f").build(),
                    click -> click.setCancelled(true)
            ), 0, i);

            pane.addItem(new GuiItem(
                    new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                            .setName("&f").build(),
                    click -> click.setCancelled(true)
            ), 8, i);
        }

        pane.addItem(new LootButton(player, drop), 2, 2);
        pane.addItem(new SettingsButton(player, drop), 4, 2);
        pane.addItem(new RegionsButton(player, drop), 6, 2);
        pane.addItem(new ConditionsButton(player, drop), 3, 3);
        pane.addItem(new ActionsButton(player, drop), 5, 3);
        pane.addItem(new SaveButton(player, drop), 8, 5);

        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> {
                    click.setCancelled(true);
                    player.closeInventory();
                    new DropListMenu().show(player);
                }
        ), 4, 5);

        gui.addPane(pane);
        gui.show(player);
    }
}
