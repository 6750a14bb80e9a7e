package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.function.Consumer;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Shows the drop mode: every loot entry rolls its own chance, or bag mode makes a set number of
 * weighted picks.
 */
public class DropModeButton extends GuiItem {

    /**
     * Only shows the current mode. The caller's action does the switch and must cancel the click
     * itself, because this button does not.
     */
    public DropModeButton(boolean bagDropMode, Consumer<InventoryClickEvent> action) {
        super(new ItemBuilder(bagDropMode ? Material.BUNDLE : Material.CHEST)
                .setName("&a&lDrop Mode: " + (bagDropMode ? "Bag" : "All Loot"))
                .addLoreLines(
                        "&fAll Loot: &7each loot entry drops",
                        "&7by its own chance.",
                        "&fBag: &7a set amount of loot is",
                        "&7picked, weighted by chance.",
                        "",
                        "Left-Click to change.")
                .build(), action);
    }
}
