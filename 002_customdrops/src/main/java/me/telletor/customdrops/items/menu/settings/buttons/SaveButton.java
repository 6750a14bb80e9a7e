/*
 * Builds save icons for menus. The no-argument form saves all plugin data on any click. The drop
 * form shows a filled map when the drop is dirty and a plain map when it is up to date. A click on
 * it does nothing unless the drop is dirty; otherwise it saves the drop and reopens its edit menu,
 * which builds this button again from the drop's current flag.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SaveButton extends GuiItem {

    public SaveButton() {
        super(new ItemBuilder(Material.FILLED_MAP)
                .setName("&a&lSave Plugin Data")
                .addLoreLines(
                        "&aLeft-Click to save plugin data",
                        "&ato the plugin files.",
                        "",
                        "&c&lWARNING",
                        "&7This may cause a temporary lag spike!"
                )
                .build(), click -> CustomDrops.getInstance().savePluginData());
    }

    public SaveButton(Player player, Drop drop) {
        // The look is chosen once, when the item is built, so it stays the same until the menu is
        // built again.
        super(drop.isDirty() ? new ItemBuilder(Material.FILLED_MAP)
                .setName("&a&lSave Changes To File")
                .addLoreLines(
                        "&aLeft-Click to save this drop",
                        "&ato the server files.",
                        "",
                        "&c&lWARNING",
                        "&7This may cause a temporary lag spike!"
            )
                .build()
                :
                new ItemBuilder(Material.MAP)
                .setName("&a&lUp To Date")
                .addLoreLines(
                        "This drop is up-to-date in",
                        "the server files.")
                .build(), click -> {
            // The flag is read again at click time, because it may have changed since this icon
            // was built.
            if (!drop.isDirty()) {
                return;
            }

            // Each drop type saves itself through its own handler and file.
            drop.saveToFile();

            DropEditMenu.show(player, drop);
        });
    }

}
