/*
 * Builds a six-row chest menu of conditions for either a drop or a loot entry, taking the
 * condition holder from that object's Xenith delegate. Both public show methods end in the private
 * show. It checks the Xenith hook, fills a paged pane with one button per registered condition,
 * and adds next and back buttons. A toggle marks the owner dirty and rebuilds the whole menu, so
 * icons and lore are read again from the holder. With no delegate the menu still opens, but its
 * list is empty.
 */
package me.telletor.customdrops.menus.conditions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.xenith.XenithDelegate;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.ConditionsButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.xenithlibrary.conditions.domain.AbstractCondition;
import me.telletor.xenithlibrary.conditions.domain.ConditionHolder;
import me.telletor.xenithlibrary.conditions.domain.ConditionRegistry;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Lists every Xenith condition as a paged menu for a drop or one of its loot entries. Red dye means
 * the drop (or loot) holds the condition, lime dye that it does not; a click adds or removes it.
 */
public class DropConditionsMenu {

    // Global
    public void show(Player player, Drop drop) {
        // With loot left null, the private show picks the drop title, marks the drop dirty on a
        // toggle and returns to DropEditMenu.
        show(player, drop, null, drop.getXenithDelegate().orElse(null));
    }

    // Loot only; the drop may be null when the loot is edited on its own.
    public void show(Player player, Drop drop, Loot loot) {
        // The loot's own delegate is used, not the drop's, so loot must not be null here.
        show(player, drop, loot, loot.getXenithDelegate().orElse(null));
    }

    /**
     * xenithDelegate may be null; it is passed on unchanged each time the menu reopens after a
     * toggle.
     */
    private void show(Player player, Drop drop, Loot loot, XenithDelegate xenithDelegate) {
        // The condition classes come from Xenith, so without it the menu is not opened.
        if (!HookManager.isHooked("Xenith")) {
            Chat.tell(player, "&cConditions need the Xenith library, which is not installed.");
            return;
        }

        ChestGui gui = new ChestGui(6, Chat.colorize(loot == null ? "&cDrop Conditions" : "&cLoot Conditions"));
        StaticPane pane = new TopAndBottomSixPane();
        // Each page holds nine by four items, which is 36 buttons; for example, 40 conditions give
        // two pages.
        PaginatedPane pgPane = new PaginatedPane(9, 4);

        // Every click anywhere in this menu is cancelled, so no item can be taken out, whatever a
        // button does.
        gui.setOnGlobalClick(click -> click.setCancelled(true));
        pane.addItem(new ConditionsButton(), 4, 0);

        List<GuiItem> items = new ArrayList<>();
        if (xenithDelegate != null) {
            ConditionHolder holder = xenithDelegate.getConditionHolder();
            for (AbstractCondition condition : ConditionRegistry.allInstances().values()) {
                // The target word only changes the lore text. The callback decides whether the
                // drop or the loot is marked dirty.
                items.add(conditionButton(condition, holder, loot == null ? "drop" : "loot", () -> {
                    if (loot == null) {
                        drop.setDirty(true);
                    } else {
                        loot.setDirty(true);
                    }
                    // The menu reopens with the same delegate, so the holder that was just changed
                    // is read again to redraw every button.
                    show(player, drop, loot, xenithDelegate);
                }));
            }
        }

        pgPane.populateWithGuiItems(items);

        // The next button exists only when there is more than one page.
        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click -> {
                // The page advances only if a later page exists. With 3 pages, index 1 moves to 2,
                // but at index 2 the check 2 + 2 <= 3 fails and nothing happens.
                if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                    pgPane.setPage(pgPane.getPage() + 1);
                    gui.update();
                }
            }), 8, 5);
        }

        // Back steps to the previous page first and leaves the menu only from page 0.
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            if (pgPane.getPage() > 0) {
                pgPane.setPage(pgPane.getPage() - 1);
                gui.update();
            } else if (loot == null) {
                DropEditMenu.show(player, drop);
            } else {
                LootSettingsMenu.show(player, loot, drop);
            }
        }), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        // Placing the pane at row 1 puts the paged items in rows 1 to 4, between the border rows 0
        // and 5.
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }

    /**
     * held is read once, when the button is built. That is enough, because every toggle rebuilds
     * the menu and so every button.
     */
    private static GuiItem conditionButton(AbstractCondition condition, ConditionHolder holder, String target, Runnable afterToggle) {
        boolean held = holder.contains(condition.getId());
        ItemBuilder item = new ItemBuilder(held ? Material.RED_DYE : Material.LIME_DYE)
                .setName("&c" + condition.getId())
                .addLoreLines("Type: " + condition.getTypeKey());
        condition.getSettings().forEach((key, value) -> item.addLoreLines("&7" + key + "=" + value));
        item.addLoreLines("", held ? "&cClick to remove from " + target + "." : "&aClick to add to " + target + ".");

        return new GuiItem(item.build(), click -> {
            click.setCancelled(true);
            if (held) {
                holder.remove(condition.getId());
            } else {
                holder.add(condition.getId());
            }
            afterToggle.run();
        });
    }
}
