/*
 * Builds and opens a six-row chest menu for one drop. Its loot entries appear as buttons in a
 * paginated middle area. The bottom row holds setting toggles plus back, create-loot and
 * add-existing-loot buttons. Each toggle flips a setting in the drop's setting holder, marks the
 * drop dirty and calls show again, so the menu is rebuilt from current values rather than changed
 * in place. Loot entries come from the drop's LOOT_LIST setting.
 */
package me.telletor.customdrops.menus.loot;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.lists.LootListButton;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.LootButton;
import me.telletor.customdrops.items.menu.settings.buttons.AddButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropAmountButton;
import me.telletor.customdrops.items.menu.settings.buttons.DropModeButton;
import me.telletor.customdrops.items.menu.settings.buttons.IgnoreChancesButton;
import me.telletor.customdrops.items.menu.settings.buttons.LootCreateButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropLootListMenu {
    public static void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cLoot For Drop: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane();
        // The paginated area is four rows tall and added at row 1, so it fills rows 1 to 4 of the
        // six-row chest, between the top and bottom bars.
        PaginatedPane pgPane = new PaginatedPane(9, 4);

        // Every click in the chest is cancelled, so no item can be taken out or put in, while
        // buttons still run their own handlers.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new LootButton(), 4, 0);

        pane.addItem(new DropModeButton(drop.getSettingHolder().getBoolean(SettingName.BAG_DROP_MODE), click -> {
            drop.getSettingHolder().toggle(SettingName.BAG_DROP_MODE);
            drop.setDirty(true);
            // Reopening rebuilds every button, so this button's label and the column layout below
            // follow the new mode.
            show(player, drop);
        }), 0, 5);

        // Its column depends on bag drop mode: column 2 when it is on, which leaves column 1 for
        // the drop amount button, and column 1 otherwise.
        pane.addItem(new IgnoreChancesButton(drop.getSettingHolder().getBoolean(SettingName.IGNORE_CHANCES), click -> {
            drop.getSettingHolder().toggle(SettingName.IGNORE_CHANCES);
            drop.setDirty(true);
            show(player, drop);
        }), drop.getSettingHolder().getBoolean(SettingName.BAG_DROP_MODE) ? 2 : 1, 5);

        if (drop.getSettingHolder().getBoolean(SettingName.BAG_DROP_MODE))
            pane.addItem(new DropAmountButton(player, drop), 1, 5);

        // The reward-all-damagers toggle appears only for mob drops that have a damage drop
        // restriction. It sits one column after the ignore-chances button: column 3 with bag drop
        // mode on, column 2 with it off.
        if (drop instanceof MobDrop && ((MobDrop)drop).hasDamageDropRestriction()) {
            MobDrop mobDrop = (MobDrop) drop;

            pane.addItem(new GuiItem(new ItemBuilder(Material.NETHERITE_SWORD)
                    .setName("&aReward all damagers: " + mobDrop.getSettingHolder().getBoolean(SettingName.REWARD_ALL_DAMAGERS))
                    .addLoreLines("Set this setting to true if you want", "all damagers to receive the drop.", "", "Left-Click to change.")
                    .build(), click -> {
                mobDrop.setDirty(true);
                mobDrop.getSettingHolder().toggle(SettingName.REWARD_ALL_DAMAGERS);
                show(player, mobDrop);
            }), drop.getSettingHolder().getBoolean(SettingName.BAG_DROP_MODE) ? 3 : 2, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(), click -> DropEditMenu.show(player, drop)), 4, 5);
        pane.addItem(new LootCreateButton(player, drop), 7, 5);
        pane.addItem(new AddButton("Existing Loot", click -> new LootListMenu().show(player, drop)), 8, 5);

        List<GuiItem> items = new ArrayList<>();
        // Each Loot in the list becomes one button, and an empty list leaves the paginated area
        // blank.
        drop.getSettingHolder().<Loot>getList(SettingName.LOOT_LIST).forEach(loot -> items.add(new LootListButton(player, loot, drop)));

        // The items are split into pages of 36, the 9 by 4 size of the pane, so a 40-entry list
        // gives one full page and a second page of 4.
        pgPane.populateWithGuiItems(items);

        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
