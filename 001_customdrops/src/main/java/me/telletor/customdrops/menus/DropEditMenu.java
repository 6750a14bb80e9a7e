/*
 * Shows a six-row editor for an existing drop, titled with its id. Its buttons lead to the drop's
 * loot, settings, regions, conditions and actions, plus save and back, and each button is given
 * both the player and the drop. A global click handler cancels every click, on top of the per-item
 * cancels.
 */
package me.telletor.customdrops.menus;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import lombok.NoArgsConstructor;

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

@NoArgsConstructor
public class DropEditMenu {

    /**
     * This method is static, so callers need no instance even though a no-argument constructor is
     * generated.
     */
    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&8Editing Drop: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane(Material.GRAY_STAINED_GLASS_PANE);

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // Rows 0 to 4 get blank-named glass in columns 0 and 8, which frames both sides of the
        // grid. Row 5 holds back at column 4 and save at column 8.
        for (int i = 0; i < 5; i++) {
            pane.addItem(new GuiItem(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setName("&f").build(), click -> click.setCancelled(true)), 0, i);
            pane.addItem(new GuiItem(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setName("&f").build(), click -> click.setCancelled(true)), 8, i);
        }

        // The five feature buttons sit in two rows: loot, settings and regions on row 2, then
        // conditions and actions on row 3 between them.
        pane.addItem(new LootButton(player, drop), 2, 2);
        pane.addItem(new SettingsButton(player, drop), 4, 2);
        pane.addItem(new RegionsButton(player, drop), 6, 2);
        pane.addItem(new ConditionsButton(player, drop), 3, 3);
        pane.addItem(new ActionsButton(player, drop), 5, 3);

        pane.addItem(new SaveButton(player, drop), 8, 5);

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            click.setCancelled(true);
            // The inventory is closed before DropListMenu opens its own gui for the same player.
            player.closeInventory();

            new DropListMenu().show(player);
        }), 4, 5);

        gui.addPane(pane);
        gui.show(player);
    }

}
