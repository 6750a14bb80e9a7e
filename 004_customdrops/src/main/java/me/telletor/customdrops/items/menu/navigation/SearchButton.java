package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.function.Consumer;

import me.telletor.customdrops.prompt.impl.impl.SearchPrompt;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Left click asks for a search text in chat; right click clears the query. Either way the menu's
 * callback gets the new query.
 */
public class SearchButton extends GuiItem {

    public SearchButton(String query, Consumer<String> onSearch) {
        super(new ItemBuilder(Material.COMPASS)
                .setName("&e&lSearch")
                .addLoreLines(
                        "&7Current: &f" + (query.isEmpty() ? "none" : query),
                        "",
                        "&aLeft-Click to search.",
                        "&cRight-Click to clear.")
                .build(), click -> {
            click.setCancelled(true);
            // Right click passes the empty string as the cleared query and starts no chat prompt.
            if (click.isRightClick()) {
                onSearch.accept("");
                return;
            }
            // The prompt gets the current query and the same callback that clearing uses.
            new SearchPrompt((Player) click.getWhoClicked(), query, onSearch).prompt();
        });
    }
}
