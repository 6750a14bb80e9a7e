/*
 * Asks for a whole XP amount of -1 or more, stores it as the drop's XP setting, and returns to the
 * drop's settings.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * XP the drop gives instead of the vanilla amount; -1 keeps the vanilla XP.
 */
public class DropXpPrompt extends DropPrompt {

    public DropXpPrompt(Player player, Drop drop) {
        super(player, drop);
    }

    @Override
    public void prompt() {
        super.prompt();
        Chat.tell(getPlayer(), "&aHow much XP should this drop give? &7(-1 for vanilla XP)");
    }

    @Override
    public void setValue(String value) {
        Double xp = parseNumber(value);
        if (xp == null) return;
        // Whole numbers from -1 upward pass, so -1, 0 and 15 are stored while -2 or 3.5 is
        // refused; intValue then drops a fraction that is always zero.
        if (xp < -1 || xp != Math.floor(xp)) {
            Chat.tell(getPlayer(), "&cInvalid number. &7(Whole number of 0 or more, or -1)");
            return;
        }
        getDrop().getSettingHolder().set(SettingName.XP, xp.intValue());
        unPrompt(this);
    }
}
