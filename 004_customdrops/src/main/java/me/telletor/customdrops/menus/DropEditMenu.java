/*
 * Shows a six-row hub for one existing drop, with its id in the title and buttons for its loot,
 * settings, regions, conditions, actions and triggers, plus a save button. The buttons receive the
 * player and the drop and handle their own clicks. The back button closes the inventory and
 * reopens the full drop list.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import lombok.NoArgsConstructor;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.ActionsButton;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.ConditionsButton;
import me.telletor.customdrops.items.menu.navigation.EditDropTriggersButton;
import me.telletor.customdrops.items.menu.navigation.LootButton;
import me.telletor.customdrops.items.menu.navigation.RegionsButton;
import me.telletor.customdrops.items.menu.navigation.SettingsButton;
import me.telletor.customdrops.items.menu.settings.buttons.SaveButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@NoArgsConstructor
public class DropEditMenu {
    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&8Editing Drop: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane(Material.GRAY_STAINED_GLASS_PANE);

        // Every click in this GUI is cancelled first, so no item can be taken out, whatever an
        // individual button does.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // Fills columns 0 and 8 of rows 0 to 4 with blank-named glass panes, five on each side;
        // row 5 is left for the back and save buttons.
        for (int i = 0; i < 5; i++) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                    .setName("&f")
                    .build(), click -> click.setCancelled(true)), 0, i);

            pane.addItem(new GuiItem(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                    .setName("&f")
                    .build(), click -> click.setCancelled(true)), 8, i);
        }

        // The buttons sit in two rows of three, at x 2, 4 and 6 on rows 2 and 3.
        pane.addItem(new LootButton(player, drop), 2, 2);
        pane.addItem(new SettingsButton(player, drop), 4, 2);
        pane.addItem(new RegionsButton(player, drop), 6, 2);
        pane.addItem(new ConditionsButton(player, drop), 2, 3);
        pane.addItem(new ActionsButton(player, drop), 4, 3);
        pane.addItem(new EditDropTriggersButton(player, drop), 6, 3);
        pane.addItem(new SaveButton(player, drop), 8, 5);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            // The inventory is closed before the drop list opens its own GUI.
            player.closeInventory();
            new DropListMenu().show(player);
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
