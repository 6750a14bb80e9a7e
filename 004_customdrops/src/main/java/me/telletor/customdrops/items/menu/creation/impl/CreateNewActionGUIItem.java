/*
 * A menu button whose click opens a chat prompt for the new action's id. The nested prompt
 * supplies the two IdPrompt hooks: isTaken checks the id against the Xenith action registry, and
 * onId passes the chosen id to ActionCommands.onCreate for the clicking player.
 */
package me.telletor.customdrops.items.menu.creation.impl;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.prompt.impl.IdPrompt;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.xenithlibrary.actions.domain.ActionRegistry;
import me.telletor.xenithlibrary.commands.ActionCommands;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Asks in chat for the id of a new action, then hands over to the Xenith library's create flow,
 * the same one /cd action create starts.
 */
public class CreateNewActionGUIItem extends GuiItem {

    public CreateNewActionGUIItem() {
        super(new ItemBuilder(Material.ANVIL)
                .setName("&a&lCreate New Action")
                .addLoreLines(
                        "Left-Click to create a new action.",
                        "&7You will be asked for its id.")
                .build(), click -> {
            // Cancelling keeps the anvil from being taken out of the menu.
            click.setCancelled(true);
            new ActionIdPrompt((Player) click.getWhoClicked()).prompt();
        });
    }

    private static class ActionIdPrompt extends IdPrompt {

        ActionIdPrompt(Player player) {
            super(player, "action");
        }

        @Override
        protected boolean isTaken(String id) {
            // An id counts as taken when the registry already holds an action under that key.
            return ActionRegistry.allInstances().containsKey(id);
        }

        @Override
        protected void onId(String id) {
            // A new ActionCommands is made for each id, and creation continues there for this
            // player.
            new ActionCommands().onCreate(getPlayer(), id);
        }
    }
}
