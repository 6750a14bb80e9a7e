/*
 * Builds a paper icon that shows the current permission in its name, with lore saying left-click
 * changes it and right-click clears it.
 */
package me.telletor.customdrops.items.menu.settings.items;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class PermissionItem extends ItemBuilder {

    public PermissionItem(String permission) {
        super(Material.PAPER);
        setName("&aPERMISSION: " + permission);
        addLoreLines(
                "&fThis setting allows you to",
                "&fset a permission.",
                "",
                "&fPlayers without this permission",
                "&fwill be denied access.",
                "",
                "&cRight-Click to clear.",
                "&aLeft-Click to change."
        );
    }
}
