/*
 * Shows the server's regions in a paginated six-row menu. With no drop it is a plain browse list;
 * with a drop it becomes a picker that offers only regions the drop doesn't already have, plus a
 * global entry if that one is missing. The back button leads to the main menu or to the drop's
 * region list, depending on the mode.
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
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.settings.buttons.GlobalRegionButton;
import me.telletor.customdrops.items.menu.settings.buttons.RegionListButton;
import me.telletor.customdrops.menus.MainPortalMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class RegionListGUI {

    /**
     * A null drop selects browse mode. The same null check chooses the title, the button
     * constructor and the back target.
     */
    public void show(Player player, Drop dropToAddRegionTo) {
        ChestGui gui = new ChestGui(6, dropToAddRegionTo == null
                ? Chat.colorize("&cServer Regions")
                : Chat.colorize("&cClick To Add Region"));
        StaticPane pane = new TopAndBottomSixPane();
        // The pane is nine by four and is placed at row 1, so region buttons fill rows 1 to 4
        // between the top and bottom decoration rows; more than 36 entries go onto further pages.
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();

        List<GuiItem> items = new ArrayList<>();
        // The global entry goes first and appears only when the drop has no region named "global".
        if (dropToAddRegionTo != null && !dropToAddRegionTo.hasRegion("global")) {
            items.add(new GlobalRegionButton(dropToAddRegionTo));
        }

        for (Region region : regionHandler.getRegionsCollection()) {
            // Regions already attached to the drop are skipped, so one region can't be added
            // twice.
            if (dropToAddRegionTo != null && dropToAddRegionTo.hasRegion(region.getName())) {
                continue;
            }

            items.add(dropToAddRegionTo == null
                    ? new RegionListButton(region)
                    : new RegionListButton(region, dropToAddRegionTo));
        }

        pgPane.populateWithGuiItems(items);
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            // The click is cancelled so the back button item can't be taken out of the menu.
            click.setCancelled(true);
            if (dropToAddRegionTo == null) {
                new MainPortalMenu().show(player);
                return;
            }
            DropRegionsListMenu.show(player, dropToAddRegionTo);
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
