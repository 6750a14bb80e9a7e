package me.telletor.customdrops.prompt.impl;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

/**
 * Base for prompts that edit one loot entry. The drop is null when the loot is edited from the
 * loot list; either way the loot's settings menu is reopened when the prompt ends.
 */
@Getter
public abstract class LootPrompt extends Prompt {

    private final Loot loot;
    /**
     * Null when the loot is edited from the loot list.
     */
    private final Drop drop;

    protected LootPrompt(Player player, Loot loot, Drop drop) {
        super(player);
        this.loot = loot;
        this.drop = drop;
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
    }

    @Override
    public void unPrompt(Prompt prompt) {
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        // Only a drop given here is marked dirty; loot edited from the loot list has no drop.
        if (drop != null) drop.setDirty(true);
        // The menu is reopened with the same drop, null included.
        LootSettingsMenu.show(getPlayer(), loot, drop);
    }
}
