package me.telletor.customdrops.menus.panes;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.items.menu.border.BorderItem;

import org.bukkit.Material;

/**
 * A 9x5 pane filled with light gray glass; slot (4, 2) stays open for the player's item.
 */
public class LightGrayFilledPane extends StaticPane {

    public LightGrayFilledPane() {
        super(9, 5);

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 5; y++) {
                // The open slot gets no glass and no cancel handler.
                if (x == 4 && y == 2) continue;
                addItem(new GuiItem(new BorderItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE).build(),
                        event -> event.setCancelled(true)), x, y);
            }
        }
    }
}
