/*
 * Asks for a whole number of at least 1 and stores it as the drop amount setting. Unlike the other
 * drop prompts, it returns the player to the drop's loot list rather than its settings.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * How many weighted picks bag drop mode makes; reopens the drop's loot list.
 */
public class DropAmountPrompt extends DropPrompt {

    public DropAmountPrompt(Player player, Drop drop) {
        super(player, drop);
    }

    @Override
    public void prompt() {
        super.prompt();
        Chat.tell(getPlayer(), "&aHow many drops should a player receive?");
    }

    @Override
    public void setValue(String value) {
        Double amount = parseNumber(value);
        if (amount == null) return;
        // Fractions are rejected by comparing the value with its floor: 2.0 passes and is stored
        // as 2, while 2.5 or 0 is refused and the prompt waits for another answer.
        if (amount < 1 || amount != Math.floor(amount)) {
            Chat.tell(getPlayer(), "&cInvalid number. &7(Whole number of 1 or more)");
            return;
        }
        getDrop().getSettingHolder().set(SettingName.DROP_AMOUNT, amount.intValue());
        unPrompt(this);
    }

    @Override
    public void unPrompt(Prompt prompt) {
        // This replaces DropPrompt.unPrompt entirely, so the prompt has to be unregistered here
        // before the loot list opens.
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        DropLootListMenu.show(getPlayer(), getDrop());
    }
}
