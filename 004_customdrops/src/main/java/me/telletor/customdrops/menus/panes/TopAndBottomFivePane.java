package me.telletor.customdrops.menus.panes;

import org.bukkit.Material;

/**
 * A 9x5 pane with border glass in rows 0 and 4.
 */
public class TopAndBottomFivePane extends TopAndBottomBorderPane {

    public TopAndBottomFivePane() {
        // The pane is 5 rows high, with black glass as the border.
        super(5, Material.BLACK_STAINED_GLASS_PANE);
    }
}
