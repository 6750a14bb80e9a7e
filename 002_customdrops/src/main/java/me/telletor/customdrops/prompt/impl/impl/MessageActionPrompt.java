/*
 * Works like the console command prompt, but the entered line is stored as a message on a Drop or
 * Loot instead of a command. The prompt is added to the shared prompt handler when opened.
 * setValue stores the text and then unPrompt removes the prompt from that handler and reopens the
 * action list for the same object.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionListMenu;
import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

public class MessageActionPrompt<T> extends Prompt {

    private final Player player;
    private final T object;
    /**
     * Only read in the Loot branch of unPrompt; stays null when the prompt is built without a
     * drop.
     */
    private final Drop possibleDrop;

    public MessageActionPrompt(Player player, T object, Drop possibleDrop) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = possibleDrop;
    }

    public MessageActionPrompt(Player player, T object) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = null;
    }

    @Override
    public void setValue(String value) {
        // Any other object type is ignored here, and the prompt is still closed below.
        if (object instanceof Drop) {
            ((Drop) object).addMessage(value);
        } else if (object instanceof Loot) {
            ((Loot) object).addMessage(value);
        }

        unPrompt(this);
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        // The prompt is registered with the handler before the base prompt logic runs.
        super.prompt();
    }

    @Override
    public void unPrompt(Prompt prompt) {
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        if (object instanceof Drop) {
            Drop drop = (Drop) object;
            new ActionListMenu().show(player, drop);
            // Only a Drop is marked dirty here.
            drop.setDirty(true);
        } else if (object instanceof Loot) {
            Loot loot = (Loot) object;
            new ActionListMenu().show(player, loot, possibleDrop);
        }
    }

}
