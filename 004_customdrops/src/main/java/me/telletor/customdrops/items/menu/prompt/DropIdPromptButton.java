package me.telletor.customdrops.items.menu.prompt;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.prompt.impl.impl.DropIdPrompt;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Asks in chat for the id of a new drop; the answer opens the drop creation menu.
 */
public class DropIdPromptButton extends GuiItem {

    public DropIdPromptButton(Player player) {
        super(new ItemBuilder(Material.ANVIL)
                .setName("&a&lCreate New Drop")
                .addLoreLines(
                        "Left-Click to create a new drop.",
                        "&7You will be asked for its id.")
                .build(), click -> {
            // Cancelled before the chat prompt starts so the anvil cannot be taken from the menu.
            click.setCancelled(true);
            new DropIdPrompt(player).prompt();
        });
    }
}
