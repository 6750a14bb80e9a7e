/*
 * Sets a loot entry's chance from a percentage typed in chat, within a drop. Valid input is stored
 * and closes the prompt through the inherited `unPrompt`; invalid input keeps it open.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.prompt.impl.LootPrompt;
import me.telletor.customdrops.utilities.Chat;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.entity.Player;

public class LootChancePrompt extends LootPrompt {

    private final Player player;
    private final Loot loot;

    public LootChancePrompt(Player player, Loot loot, Drop drop) {
        super(player, loot, drop);
        this.player = player;
        this.loot = loot;
    }

    @Override
    public void setValue(String message) {
        // Input must parse as a number between 0.1 and 100; anything else is refused and the
        // prompt stays open for another try.
        if (NumberUtils.isNumber(message) && Double.parseDouble(message) >= 0.1 && Double.parseDouble(message) <= 100) {
            double percent = Double.parseDouble(message);
            loot.setChance(percent);
        } else {
            Chat.tell(player, "&cInvalid number. &7(Number should be between 0.1 and 100)");
            return;
        }
        unPrompt(this);
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
    }
}
