/*
 * Opens a six-row chest where a player puts in the items that new loot should drop. A next button
 * at the bottom is given the chest's inventory. The two show methods differ only in title and in
 * whether a drop is passed on to that button. Clicks in the top inventory are not cancelled by
 * default, so items can be placed and taken normally. The top-click handler only steps in to add
 * or remove the drop-nothing placeholder.
 */
package me.telletor.customdrops.menus.loot;

import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.items.menu.settings.buttons.LootNextButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootCreateMenu {
    public void show(Player player) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cInsert items below"));
        StaticPane pane = new TopAndBottomSixPane();

        // A click with an item on the cursor over a normal slot is placed normally. Any click on
        // the placeholder is cancelled and clears it. A click on a real item picks it up normally.
        // An empty-handed click on an empty slot is cancelled and puts the placeholder there, so a
        // second click on it removes it again.
        gui.setOnTopClick(click -> {
            Inventory inventory = gui.getInventory();
            ItemStack item = inventory.getItem(click.getSlot());

            if (click.getCursor().getType() != Material.AIR && !ItemMetaUtils.isDropNothingItem(click.getCurrentItem()))
                return;

            if (ItemMetaUtils.isDropNothingItem(item)) {
                click.setCancelled(true);
                gui.getInventory().clear(click.getSlot());
                return;
            }

            if (item != null) return;

            click.setCancelled(true);
            gui.getInventory().setItem(click.getSlot(), new DropNothingItem().build());
        });

        // The button is given this chest's inventory object rather than a list of its items, so
        // what the player inserts is in the inventory it holds.
        pane.addItem(new LootNextButton(player, gui.getInventory()), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        // The inventory was created above, so show() would not fill it; update() does.
        gui.update();
        gui.show(player);
    }

    public void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cWhat do you want to drop?"));
        StaticPane pane = new TopAndBottomSixPane();

        gui.setOnTopClick(click -> {
            Inventory inventory = gui.getInventory();
            ItemStack item = inventory.getItem(click.getSlot());

            // As above, a click with an item on the cursor is left to the normal click, unless the
            // slot holds the placeholder.
            if (click.getCursor().getType() != Material.AIR && !ItemMetaUtils.isDropNothingItem(click.getCurrentItem()))
                return;

            if (ItemMetaUtils.isDropNothingItem(item)) {
                click.setCancelled(true);
                gui.getInventory().clear(click.getSlot());
                return;
            }

            if (item != null) return;

            click.setCancelled(true);
            gui.getInventory().setItem(click.getSlot(), new DropNothingItem().build());
        });

        pane.addItem(new LootNextButton(player, drop, gui.getInventory()), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        // The inventory was created above, so show() would not fill it; update() does.
        gui.update();
        gui.show(player);
    }
}
