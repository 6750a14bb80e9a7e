package me.telletor.customdrops.items.menu.navigation;

import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * An arrow with the given name, used for page and menu navigation.
 */
public class NavigationButton extends ItemBuilder {

    /**
     * The name may carry & color codes. This builds only the item, and the menu that wraps it
     * supplies the click.
     */
    public NavigationButton(String name) {
        super(Material.ARROW);
        setName(name);
    }
}
