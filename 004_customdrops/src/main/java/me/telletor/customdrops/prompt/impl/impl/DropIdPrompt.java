package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Asks for the id of a new drop, then opens the drop creation menu with it.
 */
public class DropIdPrompt extends Prompt {

    public DropIdPrompt(Player player) {
        super(player);
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
        Chat.tell(getPlayer(), "&aWhat should the id of the new drop be? &7(!cancel to cancel)");
    }

    @Override
    public void setValue(String value) {
        String id = Chat.strip(value).trim();
        // The id is one word, as it is when typed in /cd create.
        if (id.isEmpty() || id.contains(" ")) {
            Chat.tell(getPlayer(), "&cThe id must be one word. Try again.");
            return;
        }
        if (CustomDrops.getInstance().getDropHandler().getDrop(id) != null) {
            Chat.tell(getPlayer(), "&cA drop with that name already exists! Try again.");
            return;
        }
        unPrompt(this);
        new DropCreateMenu().show(getPlayer(), id);
    }
}
