/*
 * Builds a clock-shaped menu button named "Add " followed by the given text. Clicks are handed to
 * the supplied action, which may be null.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.function.Consumer;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.Nullable;

public class AddButton extends GuiItem {

    public AddButton(String message, @Nullable Consumer<InventoryClickEvent> action) {
        super(new ItemBuilder(Material.CLOCK)
        		.setName("&a&lAdd " + message)
        		.build(), action);
    }
}
