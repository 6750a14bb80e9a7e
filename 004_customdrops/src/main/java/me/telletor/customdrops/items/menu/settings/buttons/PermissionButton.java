package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.function.Consumer;

import me.telletor.customdrops.items.menu.settings.items.PermissionItem;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Shows a permission setting; the caller's action handles left (change) and right (clear) clicks.
 */
public class PermissionButton extends GuiItem {

    public PermissionButton(String permission, Consumer<InventoryClickEvent> action) {
        // This button does not cancel the click; the caller's action has to.
        super(new PermissionItem(permission).build(), action);
    }
}
