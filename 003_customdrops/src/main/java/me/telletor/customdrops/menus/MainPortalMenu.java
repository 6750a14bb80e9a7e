/*
 * Builds the six-row entry menu: an id prompt button, links to the server-wide lists of drops,
 * regions and conditions, a done button that closes the inventory, and a save button. Each link
 * opens its menu for the same player. DropCreateMenu comes back here through its back button.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.items.menu.navigation.DoneButton;
import me.telletor.customdrops.items.menu.prompt.DropIdPromptButton;
import me.telletor.customdrops.items.menu.settings.buttons.SaveButton;
import me.telletor.customdrops.menus.conditions.ConditionsListMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class MainPortalMenu {

    public void show(Player player) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cWelcome! Select an Option Below!"));
        StaticPane pane = new TopAndBottomSixPane();

        // Every click is cancelled here, so the link handlers below only open the next menu and do
        // not cancel clicks themselves.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(
                new DropIdPromptButton(player),
                2, 2
        );

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.GRASS_BLOCK)
                        .setName("&cServer Drops")
                        .addLoreLines("Left-Click to see a list", "of server drops.")
                        .build(),
                click -> new DropListMenu().show(player)
        ), 4, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.BEACON)
                        .setName("&cServer Regions")
                        .addLoreLines("Left-Click to see a list", "of server regions.")
                        .build(),
                click -> new RegionListGUI().show(player, null)
        ), 6, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.DETECTOR_RAIL)
                        .setName("&cServer Conditions")
                        .addLoreLines("Left-Click to see a list", "of server conditions.")
                        .build(),
                click -> new ConditionsListMenu().show(player)
        ), 4, 3);

        pane.addItem(new GuiItem(
                new DoneButton().build(),
                click -> player.closeInventory()
        ), 4, 5);

        // SaveButton is built here without a player or a drop, whereas DropEditMenu passes both.
        pane.addItem(new SaveButton(), 8, 5);

        gui.addPane(pane);
        gui.show(player);
    }
}
