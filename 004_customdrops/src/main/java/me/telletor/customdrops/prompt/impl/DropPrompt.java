package me.telletor.customdrops.prompt.impl;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.SettingsButton;
import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

/**
 * Base for prompts that edit one drop setting. Setting a value marks the drop dirty through its
 * setting holder; the drop's settings menu is reopened when the prompt ends.
 */
@Getter
public abstract class DropPrompt extends Prompt {

    private final Drop drop;

    protected DropPrompt(Player player, Drop drop) {
        super(player);
        this.drop = drop;
    }

    @Override
    public void prompt() {
        // Registered first, which replaces any prompt this player left unanswered.
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
    }

    @Override
    public void unPrompt(Prompt prompt) {
        // Removes the prompt that was passed in, then reopens the settings of this prompt's drop.
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        SettingsButton.open(getPlayer(), drop);
    }
}
