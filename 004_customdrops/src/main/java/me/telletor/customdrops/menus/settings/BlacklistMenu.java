/*
 * Builds a six-row chest menu that shows each given option as an icon in a paginated four-row area
 * below the top row. Clicking an icon toggles that option in the drop's list setting and redraws
 * the menu on the same page. The bottom row holds navigation: next page appears only when a later
 * page exists, and back steps to the previous page or, from the first page, opens the drop's
 * settings. Each redraw builds a new gui, so the page index is the only state carried from one
 * view to the next.
 */
package me.telletor.customdrops.menus.settings;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.navigation.SettingsButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lists the options of a string list setting (the spawn reasons); a click adds the option to
 * the drop's blacklist or removes it. Back returns to the drop's settings.
 */
public class BlacklistMenu {

    public static void show(Player player, Drop drop, SettingName setting, List<String> options,
                            Function<String, ItemStack> icon) {
        // The public entry always starts on the first page.
        show(player, drop, setting, options, icon, 0);
    }

    private static void show(Player player, Drop drop, SettingName setting, List<String> options,
                             Function<String, ItemStack> icon, int page) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&8Blacklist: " + drop.getId()));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        List<GuiItem> items = new ArrayList<>();

        // Cancelling every click stops players from taking icons out of the menu or putting items
        // into it.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        options.forEach(option -> items.add(new GuiItem(icon.apply(option), click -> {
            click.setCancelled(true);
            // A copy is set back so the holder marks the drop dirty.
            List<String> blacklist = new ArrayList<>(drop.getSettingHolder().getList(setting));
            // List.remove returns false when the option is absent, so a click adds a missing
            // option and removes a present one; if the list holds duplicates, only the first copy
            // goes per click.
            if (!blacklist.remove(option)) blacklist.add(option);
            drop.getSettingHolder().set(setting, blacklist);
            // The page is read at click time, so the redraw keeps the player on the page they
            // clicked.
            show(player, drop, setting, options, icon, pgPane.getPage());
        })));
        pgPane.populateWithGuiItems(items);
        // Page 0 needs no call, and a higher request is capped at the last page: asking for page 5
        // when there are three pages (0 to 2) shows page 2.
        if (page > 0) pgPane.setPage(Math.min(page, pgPane.getPages() - 1));

        // On page 0 of two pages, 0 + 1 < 2 shows the button; on the last page it is left out.
        if (pgPane.getPage() + 1 < pgPane.getPages()) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(), click ->
                    show(player, drop, setting, options, icon, pgPane.getPage() + 1)), 8, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            // Back first steps one page back, and leaves for the drop's settings menu only from
            // the first page.
            if (pgPane.getPage() > 0) {
                show(player, drop, setting, options, icon, pgPane.getPage() - 1);
                return;
            }
            SettingsButton.open(player, drop);
        }), 4, 5);

        // The static pane covers the gui from the top-left, while the paginated pane starts one
        // row down, so the options fill the four rows between the top and bottom rows.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }
}
