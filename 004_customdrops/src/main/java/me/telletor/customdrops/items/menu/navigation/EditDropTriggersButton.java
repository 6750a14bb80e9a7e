/*
 * Tripwire-hook menu item that opens the trigger editor for one drop. The player and drop are
 * fixed when the button is built. A click is cancelled first, so the icon stays in its slot, and
 * then DropTriggersEditMenu is shown.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.DropTriggersEditMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class EditDropTriggersButton extends GuiItem {

    public EditDropTriggersButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.TRIPWIRE_HOOK)
                .setName("&a&lTriggers")
                .addLoreLines(
                        "Click to edit the blocks or mobs",
                        "that trigger this drop.")
                .build(), click -> {
            click.setCancelled(true);
            DropTriggersEditMenu.show(player, drop);
        });
    }
}
