/*
 * Shows the plugin's six-row entry menu with links to the server drop list, the loot list, the
 * region list and the condition list. It also holds the drop id prompt, a done button that closes
 * the inventory and a save button. The drop list menus return here through their back buttons at
 * page 0, and the drop creation menu returns here too.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.items.menu.navigation.DoneButton;
import me.telletor.customdrops.items.menu.prompt.DropIdPromptButton;
import me.telletor.customdrops.items.menu.settings.buttons.SaveButton;
import me.telletor.customdrops.menus.loot.LootListMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.utilities.BundleUtils;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.xenithlibrary.menus.conditions.ConditionListMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class MainPortalMenu {
    public void show(Player player) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cWelcome! Select an Option Below!"));
        StaticPane pane = new TopAndBottomSixPane();

        // A global handler cancels every click, which is why the item handlers below only open
        // menus and never cancel anything themselves.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // Below the Server Drops item.
        pane.addItem(new DropIdPromptButton(player), 2, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.PRISMARINE)
                        .setName("&cServer Drops")
                        .addLoreLines(
                                "Left-Click to see a list",
                                "of server drops."
                        ).build(),
                event -> new DropListMenu().show(player)), 2, 2);

        // The loot entry uses the bundle item from BundleUtils as its icon and opens the loot list
        // through a static call.
        pane.addItem(new GuiItem(BundleUtils.getBundleWithLoot(), event -> LootListMenu.show(player)), 4, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.BEACON)
                .setName("&cServer Regions")
                .addLoreLines(
                        "Left-Click to see a list",
                        "of server regions."
                ).build(),
                event -> new RegionListGUI().show(player, null)), 6, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&cServer Conditions")
                .addLoreLines(
                        "Left-Click to see a list",
                        "of server conditions."
                ).build(),
                event -> ConditionListMenu.show(player)), 4, 3);

        // Done sits in the middle of the bottom row at (4, 5) and only closes the inventory.
        pane.addItem(new GuiItem(new DoneButton().build(), event -> player.closeInventory()), 4, 5);
        // This save button is built with no arguments, unlike the per-drop one in the edit hub.
        pane.addItem(new SaveButton(), 8, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
