/*
 * Collects one typed line from a player and appends it as a console command to a Drop or Loot,
 * then sends the player back to the action list menu. prompt() registers the instance with the
 * plugin's prompt handler. setValue gets the entered text, stores it and calls unPrompt, which
 * deregisters the prompt and reopens the menu.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionListMenu;
import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

public class ConsoleCommandPrompt<T> extends Prompt {

    private final Player player;
    private final T object;
    /**
     * Parent drop handed to the menu when the target is a Loot; null when the two-argument
     * constructor is used.
     */
    private final Drop possibleDrop;

    public ConsoleCommandPrompt(Player player, T object, Drop possibleDrop) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = possibleDrop;
    }

    public ConsoleCommandPrompt(Player player, T object) {
        super(player);
        this.player = player;
        this.object = object;
        this.possibleDrop = null;
    }

    @Override
    public void setValue(String value) {
        // For an object that is neither Drop nor Loot nothing is stored, but unPrompt still runs,
        // so the prompt is still removed.
        if (object instanceof Drop) {
            ((Drop) object).addConsoleCommand(value);
        } else if (object instanceof Loot) {
            ((Loot) object).addConsoleCommand(value);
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
            // The drop is flagged dirty after its menu is shown; the Loot branch sets no such
            // flag.
            drop.setDirty(true);
        } else if (object instanceof Loot) {
            Loot loot = (Loot) object;
            // possibleDrop goes to the menu as the Loot's parent context and may be null.
            new ActionListMenu().show(player, loot, possibleDrop);
        }
    }

}
