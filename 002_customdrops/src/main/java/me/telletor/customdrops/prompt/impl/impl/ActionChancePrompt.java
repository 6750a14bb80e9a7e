/*
 * Sets the chance of an action from a number the player types in chat, then returns the player to
 * the action edit menu. `prompt()` registers the prompt with the prompt handler, so the player's
 * next chat message reaches `setValue`. `setValue` either keeps the prompt open after a refused
 * value or stores the chance and calls `unPrompt`. The object the action belongs to decides which
 * menu overload is reopened.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionEditMenu;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class ActionChancePrompt<T> extends Prompt {

    private final Player player;
    private final T object;
    private final Action action;
    /**
     * Null when built with the three-argument constructor; it is read only when the owning object
     * is a `Loot`.
     */
    private final Drop possibleDrop;

    public ActionChancePrompt(Player player, T object, Action action, Drop drop) {
        super(player);
        this.player = player;
        this.object = object;
        this.action = action;
        this.possibleDrop = drop;
    }

    public ActionChancePrompt(Player player, T object, Action action) {
        super(player);
        this.player = player;
        this.object = object;
        this.action = action;
        this.possibleDrop = null;
    }

    @Override
    public void setValue(String value) {
        double chance;
        try {
            chance = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // We default to 100%
            chance = 100;
            Chat.tell(player, "&cInvalid value, enter a value between (1-100)");
        }
        // Values below 1 or above 100 are refused without calling `unPrompt`, so the prompt stays
        // registered and the next chat message is tried again; for example, `0.5` is refused.
        if (chance < 1 || chance > 100) {
            Chat.tell(player, "&cInvalid value, enter a value between (1-100)");
            return;
        }
        action.setChance(chance);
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
        if (this.object instanceof Drop) {
            Drop drop = (Drop) this.object;
            new ActionEditMenu().show(player, drop, action);
            // Marks the drop as changed after the new chance has been stored.
            drop.setDirty(true);
        } else if (this.object instanceof Loot) {
            Loot loot = (Loot) this.object;
            new ActionEditMenu().show(player, loot, possibleDrop, action);
        }
    }
}
