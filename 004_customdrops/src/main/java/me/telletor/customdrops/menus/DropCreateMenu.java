/*
 * Shows a five-row chest menu where a player picks which kind of drop to create under the given
 * id. The block and entity choices pass the id on to their picker menus. The fishing choice builds
 * the FishingDrop here and opens the loot editor on it straight away, and the back button returns
 * to the main portal.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.menus.blockdrops.BlockPickerMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.mobdrops.MobPickerMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomFivePane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropCreateMenu {
    public void show(Player player, String id) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&8Creating a new..."));
        StaticPane pane = new TopAndBottomFivePane();

        pane.addItem(new GuiItem(new ItemBuilder(Material.PRISMARINE)
                .setName("&b&lBlock Break Drop")
                .build(), click -> {
            // Each handler cancels its own click because this menu sets no global click handler,
            // so the icon cannot be taken.
            click.setCancelled(true);
            // The block picker opens at its first page, index 0.
            new BlockPickerMenu().show(player, 0, id);
        }), 2, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.POLAR_BEAR_SPAWN_EGG)
                .setName("&f&lEntity Death Drop")
                .build(), click -> {
            click.setCancelled(true);
            new MobPickerMenu().show(player, id);
        }), 4, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.PUFFERFISH)
                .setName("&e&lFishing Drop")
                .build(), click -> {

            click.setCancelled(true);

            FishingDrop fishingDrop = new FishingDrop(id);
            // The new fishing drop is flagged dirty before the loot menu receives it; unlike the
            // other two kinds, no picker step comes first.
            fishingDrop.setDirty(true);

            new LootCreateMenu().show(player, fishingDrop);
        }), 6, 2);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            new MainPortalMenu().show(player);
        }), 4, 4);

        // The single static pane is anchored at the top-left slot and its items use x, y
        // coordinates, so (4, 4) is the middle of the bottom row.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
