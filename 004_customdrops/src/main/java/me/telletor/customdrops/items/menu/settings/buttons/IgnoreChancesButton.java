/*
 * Display item for a drop's ignore-chances flag: lime dye and "true" when set, gray dye and
 * "false" otherwise. It holds no logic of its own. The caller's action decides what a click does,
 * including whether it is cancelled.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.function.Consumer;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;

public class IgnoreChancesButton extends GuiItem {

    public IgnoreChancesButton(boolean ignoreChances, Consumer<InventoryClickEvent> action) {
        super(new ItemBuilder(ignoreChances ? Material.LIME_DYE : Material.GRAY_DYE)
                .setName("&a&lIgnore Chances: " + ignoreChances)
                .addLoreLines(
                        "If true, every loot entry",
                        "drops regardless of its chance.",
                        "",
                        "Left-Click to change.")
                .build(), action);
    }
}
