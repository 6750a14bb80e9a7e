package me.telletor.customdrops.items.menu.creation.impl;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;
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
            click.setCancelled(true);
            new ActionIdPrompt((Player) click.getWhoClicked()).prompt();
        });
    }

    private static class ActionIdPrompt extends Prompt {

        ActionIdPrompt(Player player) {
            super(player);
        }

        @Override
        public void prompt() {
            CustomDrops.getInstance().getPromptHandler().addPrompt(this);
            super.prompt();
            Chat.tell(getPlayer(), "&aWhat should the id of the new action be? &7(!cancel to cancel)");
        }

        @Override
        public void setValue(String value) {
            String id = Chat.strip(value).trim();
            if (id.isEmpty() || id.contains(" ")) {
                Chat.tell(getPlayer(), "&cThe id must be one word. Try again.");
                return;
            }
            if (ActionRegistry.allInstances().containsKey(id)) {
                Chat.tell(getPlayer(), "&cAn action with that id already exists! Try again.");
                return;
            }
            unPrompt(this);
            new ActionCommands().onCreate(getPlayer(), id);
        }
    }
}
