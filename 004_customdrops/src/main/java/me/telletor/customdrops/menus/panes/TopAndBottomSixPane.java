package me.telletor.customdrops.menus.panes;

import org.bukkit.Material;

/**
 * A 9x6 pane with border glass in rows 0 and 5.
 */
public class TopAndBottomSixPane extends TopAndBottomBorderPane {

    public TopAndBottomSixPane() {
        // Defaults to black glass; the other constructor takes any border material.
        this(Material.BLACK_STAINED_GLASS_PANE);
    }

    public TopAndBottomSixPane(Material itemColor) {
        super(6, itemColor);
    }
}
