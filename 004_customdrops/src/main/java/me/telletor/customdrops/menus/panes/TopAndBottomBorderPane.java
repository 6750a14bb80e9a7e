/*
 * Builds a nine-wide static pane whose top and bottom rows are filled with border items that
 * cancel any click on them.
 */
package me.telletor.customdrops.menus.panes;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.items.menu.border.BorderItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public abstract class TopAndBottomBorderPane extends StaticPane {

    public TopAndBottomBorderPane(int gridHeight, Material itemColor) {
        super(9, gridHeight);

        for (int x = 0; x < 9; x++) {
            ItemStack borderItem = new BorderItem(itemColor).build();

            // Only height 5 puts the bottom border on row 4; every other height uses row 5, which
            // matches a six-row grid.
            if (gridHeight == 5) {
                addItem(new GuiItem(borderItem, event -> event.setCancelled(true)), x, 0);
                addItem(new GuiItem(borderItem, event -> event.setCancelled(true)), x, 4);
            } else {
                addItem(new GuiItem(borderItem, event -> event.setCancelled(true)), x, 0);
                addItem(new GuiItem(borderItem, event -> event.setCancelled(true)), x, 5);
            }
        }
    }

}
