/*
 * Shows a five-row chest menu where a player chooses whether the drop with the given id becomes a
 * block drop or a mob drop. The same player and id are passed on to CreateBlockDrop or
 * CreateMobDrop, and the back button opens MainPortalMenu. The GUI sets no global click handler,
 * so each button cancels its own click.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.menus.blockdrops.CreateBlockDrop;
import me.telletor.customdrops.menus.mobdrops.CreateMobDrop;
import me.telletor.customdrops.menus.panes.TopAndBottomFivePane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropCreateMenu {

    public void show(Player player, String id) {
        // With five rows the row indices run from 0 to 4, so the back button at row 4 sits on the
        // bottom row and the two choices sit on the middle row 2.
        ChestGui gui = new ChestGui(5, Chat.colorize("&cSelect an Option"));
        StaticPane pane = new TopAndBottomFivePane();

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.GRASS_BLOCK)
                        .setName("&a&lCREATE BLOCK DROP")
                        .build(),
                click -> {
                    // Cancelling stops the player from taking the icon out of the menu before the
                    // next menu replaces it.
                    click.setCancelled(true);
                    new CreateBlockDrop().show(player, id);
                }
        ), 2, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.ZOMBIE_HEAD)
                        .setName("&a&lCREATE MOB DROP")
                        .build(),
                click -> {
                    click.setCancelled(true);
                    new CreateMobDrop().show(player, id);
                }
        ), 6, 2);

        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> {
                    click.setCancelled(true);
                    new MainPortalMenu().show(player);
                }
        ), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }
}
