/*
 * Takes the next line a player enters and appends it as a player command to a Drop or Loot, then
 * returns them to the action list menu for that object. Opening the prompt registers it with the
 * plugin's prompt handler. Submitting a value stores it and closes the prompt through unPrompt,
 * which deregisters it and reopens the menu.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionListMenu;
import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

public class PlayerCommandPrompt<T> extends Prompt {

    private final Player player;
    private final T object;
    /**
     * Drop that owns the Loot being edited, passed back to the menu on close; null with the
     * two-argument constructor.
     */
    private final Drop possibleDrop;

    public PlayerCommandPrompt(Player player, T object, Drop possibleDrop) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = possibleDrop;
    }

    public PlayerCommandPrompt(Player player, T object) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = null;
    }

    @Override
    public void setValue(String value) {
        // Text is stored as given, and unPrompt runs even when the object matches neither type.
        if (object instanceof Drop) {
            ((Drop) object).addPlayerCommand(value);
        } else if (object instanceof Loot) {
            ((Loot) object).addPlayerCommand(value);
        }

        unPrompt(this);
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
    }

    @Override
    public void unPrompt(Prompt prompt) {
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        if (object instanceof Drop) {
            Drop drop = (Drop) object;
            new ActionListMenu().show(player, drop);
            // The dirty flag is set only for a Drop.
            drop.setDirty(true);
        } else if (object instanceof Loot) {
            Loot loot = (Loot) object;
            // A Loot's menu gets possibleDrop, which can be null.
            new ActionListMenu().show(player, loot, possibleDrop);
        }
    }

}
