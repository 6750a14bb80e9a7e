/*
 * Shows a five-row chest menu where the player picks which kind of drop to create for the given
 * id: block break, entity death or fishing. Each button cancels its click and passes the same id
 * on to the next menu, and the back button returns to MainPortalMenu.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.menus.blockdrops.BlockPickerMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.mobdrops.CreateMobDrop;
import me.telletor.customdrops.menus.panes.TopAndBottomFivePane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropCreateMenu {

    public void show(Player player, String id) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&8Creating a new..."));
        StaticPane pane = new TopAndBottomFivePane();

        // Pane coordinates are column then row, so the three type buttons sit on row 2 at columns
        // 2, 4 and 6.
        pane.addItem(new GuiItem(new ItemBuilder(Material.PRISMARINE).setName("&b&lBlock Break Drop").build(), click -> {
            click.setCancelled(true);
            // Block and entity drops go to a picker menu first, and those menus receive only the
            // id.
            BlockPickerMenu.show(player, id);
        }), 2, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.POLAR_BEAR_SPAWN_EGG).setName("&f&lEntity Death Drop").build(), click -> {
            click.setCancelled(true);
            new CreateMobDrop().show(player, id);
        }), 4, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.PUFFERFISH).setName("&e&lFishing Drop").build(), click -> {
            click.setCancelled(true);
            // A fishing drop is built here at once and marked dirty before LootCreateMenu gets it,
            // with no picker step in between.
            FishingDrop fishingDrop = new FishingDrop(id);
            fishingDrop.setDirty(true);

            new LootCreateMenu().show(player, fishingDrop);
        }), 6, 2);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            new MainPortalMenu().show(player);
        }), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }

}
